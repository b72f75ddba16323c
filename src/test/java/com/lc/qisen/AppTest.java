package com.lc.qisen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.http.Http;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store.Row;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in for each test, found by the app through
 * qisen.service, and helpers that drive the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("qisen.service", backend.service());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("qisen.service");
    }

    /** Runs the main thread until no request is in flight and every callback has run. */
    protected void settle() {
        Dispatcher dispatcher = dispatcher();
        for (int i = 0; i < 4000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("requests did not finish");
    }

    /** Lets time pass on the main thread (timers, delayed messages), then settles. */
    protected void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    private static Dispatcher dispatcher() {
        try {
            Field client = Http.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(Http.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Screens that inflate their layout off the main thread (setContentViewAsy) are waited for.
        until(() -> activity.isFinishing()
                || ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        settle();
        return activity;
    }

    /** Runs the main thread until the condition holds. */
    protected void until(BooleanSupplier condition) {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Starts the screen the app asked for last (Robolectric records starts but runs none). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started, expected " + expected.getSimpleName());
        }
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            name = info == null ? intent.toString() : info.activityInfo.name;
        }
        if (!expected.getName().equals(name)) {
            throw new AssertionError("started " + name + ", expected " + expected.getName());
        }
        return launch(expected, intent);
    }

    /** The screen last started, or null, without starting it. */
    protected Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The row at position of the list, scrolled into sight where the window lays it out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A stored customer account that can log in at once. */
    protected Row customer(String phone, String password) {
        Row user = backend.store.insert("users", new Row().with("phone", phone).with("password", password)
                .with("identity", "1").with("deposit", "2").with("user_open", "1").with("is_lahei", "0")
                .with("balance", "0.00").with("nickname", "用户" + phone.substring(7)));
        return user.with("token", "token-" + user.str("id"));
    }

    /** From the app's start to the customer hub: splash, login screen, login. */
    protected Activity loginCustomer(Row user) {
        BaseApplication.basePreferences.saveIsAgr(true);
        BaseApplication.basePreferences.saveIsGuide(true);
        launch(com.lc.qisen.activity.WelcomeActivity.class);
        wait(3000);
        Activity login = follow(com.lc.qisen.activity.LoginActivity.class);
        type(login, R.id.edit_phone, user.str("phone"));
        type(login, R.id.edit_password, user.str("password"));
        click(login, R.id.login_btn);
        return follow(com.lc.qisen.activity.MainActivity.class);
    }
}
