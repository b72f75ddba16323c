/*
 * Holds one process-wide HTTP setup: an OkHttpClient that allTimeout rebuilds, a per-request
 * variant built from an @HttpTimeout annotation, debug logging switched by the application's
 * @AppInit, and a counted loading dialog. show and dismiss both go through runOnMain, so the
 * showing counter and the dialog field are only changed on the main thread. The dialog is built
 * and shown by an OnStartEndCreateDialog that must be set beforehand; without one, show only
 * counts.
 */
package com.fenrilio.helper.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppInit;
import com.fenrilio.helper.http.note.HttpTimeout;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Shared HTTP settings: the client and its timeouts, the main-thread handler the callbacks run on,
 * and the loading dialog shown while requests are running.
 */
public class Http {

    private static Http instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private OnStartEndCreateDialog onStartEndCreateDialog;
    private Dialog dialog;
    /**
     * Number of show() calls not yet matched by dismiss(); the dialog goes away only when this
     * drops to zero.
     */
    private int showing;

    public static synchronized Http getInstance() {
        if (instance == null) {
            instance = new Http();
        }
        return instance;
    }

    private Http() {
        // Starts at 30 seconds for connect, read and write until allTimeout is called again.
        allTimeout(30);
    }

    /**
     * Connect, read and write timeouts, in seconds, for every request without @HttpTimeout.
     */
    public void allTimeout(int seconds) {
        // Replaces the shared client, so only later client(...) calls see the new timeouts; a
        // client already handed out keeps its own.
        client = new OkHttpClient.Builder()
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .build();
    }

    OkHttpClient client(HttpTimeout timeout) {
        if (timeout == null) {
            return client;
        }
        // newBuilder keeps the base client's pool and dispatcher and overrides just the three
        // timeouts, e.g. connect 10, read 60, write 60 for a slow upload.
        return client.newBuilder()
                .connectTimeout(timeout.connect(), TimeUnit.SECONDS)
                .readTimeout(timeout.read(), TimeUnit.SECONDS)
                .writeTimeout(timeout.write(), TimeUnit.SECONDS)
                .build();
    }

    void log(String message) {
        // The annotation is read on each call; logging stays off while the application instance is
        // unset or its class lacks @AppInit with log true.
        AppInit appInit = AppApplication.INSTANCE == null ? null : AppApplication.INSTANCE.getClass().getAnnotation(AppInit.class);
        if (appInit != null && appInit.log()) {
            Log.d("Http", message);
        }
    }

    void runOnMain(Runnable runnable) {
        // On the main thread the work runs inline, so a show then a dismiss there apply in call
        // order; other threads queue it on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void setOnStartEndCreateDialog(OnStartEndCreateDialog onStartEndCreateDialog) {
        this.onStartEndCreateDialog = onStartEndCreateDialog;
    }

    /**
     * Shows the loading dialog over the current activity; calls nest, one dialog for all.
     */
    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Counted before the early returns, so each show still needs a matching dismiss
                // even when no dialog appears.
                showing++;
                Activity activity = AppApplication.INSTANCE == null ? null : AppApplication.INSTANCE.currentActivity();
                // Nested calls reuse the open dialog; no creator, no current activity or a
                // finishing one means no dialog.
                if (dialog != null || onStartEndCreateDialog == null || activity == null || activity.isFinishing()) {
                    return;
                }
                try {
                    dialog = onStartEndCreateDialog.create(activity);
                    onStartEndCreateDialog.show(dialog);
                } catch (Exception e) {
                    // A failed create or show leaves no dialog, so a later show can try again
                    // while the count stays raised.
                    dialog = null;
                    Log.w("Http", e);
                }
            }
        });
    }

    /**
     * Ends one show(); the dialog goes away when the last one ends.
     */
    public void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Clamped at zero so an extra dismiss cannot push the count negative and swallow
                // the next show.
                showing = Math.max(0, showing - 1);
                if (showing > 0 || dialog == null) {
                    return;
                }
                try {
                    onStartEndCreateDialog.dismiss(dialog);
                } catch (Exception e) {
                    Log.w("Http", e);
                }
                // Cleared even when dismissing threw, so the next show builds a fresh dialog.
                dialog = null;
            }
        });
    }

    /**
     * Supplied by the app: create builds the dialog for the current activity, show and dismiss
     * display and remove it, all from the main thread.
     */
    public abstract static class OnStartEndCreateDialog {
        public abstract void show(Dialog dialog);

        public abstract void dismiss(Dialog dialog);

        public abstract Dialog create(Context context) throws Exception;
    }
}
