/*
 * Base activity that binds @BoundView fields each time a content view is set, by passing the
 * activity and its view tree to BoundViewHelper. The saved state from onCreate is kept so that
 * setContentViewAsy, which inflates off the main thread, can hand it to onAsyLayoutInit once the
 * view is set. startVerifyActivity starts a screen only when SignatureVerifier.verifyAll passes.
 * setAppCallBack registers a callback with AppApplication under this activity's class.
 */
package com.fenrilio.helper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.AsyncLayoutInflater;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.sign.SignatureVerifier;

/**
 * Base activity of the helper library: exposes the activity as context, binds @BoundView fields
 * whenever the content view is set, and starts licence-checked screens.
 */
public class AppActivity extends AppCompatActivity {

    protected Context context = this;

    protected Activity activity = this;

    /**
     * Kept from onCreate so the asynchronous layout callback can pass it on; it is null on a fresh
     * start.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds against the decor view, since the inflated layout sits inside it and a lookup from
        // the decor finds ids anywhere in the window.
        BoundViewHelper.boundView(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        BoundViewHelper.boundView(this, view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        BoundViewHelper.boundView(this, view);
    }

    /**
     * Inflates the layout off the main thread, sets it, then calls onAsyLayoutInit.
     */
    public void setContentViewAsy(int layoutResID) {
        new AsyncLayoutInflater(this).inflate(layoutResID, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                // The activity may have finished while inflation ran; in that case no view is set
                // and onAsyLayoutInit is not called.
                if (isFinishing()) {
                    return;
                }
                // Goes through the overridden setContentView(View), so the fields are bound before
                // onAsyLayoutInit runs.
                setContentView(view);
                onAsyLayoutInit(savedInstanceState);
            }
        });
    }

    public void onAsyLayoutInit(Bundle savedInstanceState) {
    }

    /**
     * Starts the activity only when the application passes the licence check.
     */
    public void startVerifyActivity(Class<?> cls) {
        if (SignatureVerifier.verifyAll(getApplication())) {
            startActivity(new Intent(this, cls));
        } else {
            Log.w("AppActivity", "licence check failed, not starting " + cls.getName());
        }
    }

    public void setAppCallBack(AppCallBack appCallBack) {
        // Keyed by the runtime class, so a subclass registers under its own class, and
        // AppApplication drops the entry once no activity of that class is open.
        AppApplication.INSTANCE.setAppCallBack(getClass(), appCallBack);
    }
}
