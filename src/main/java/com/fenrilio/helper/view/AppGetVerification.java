/*
 * Keeps the label shown before the countdown in text and restores it when the 60-second timer
 * finishes or the view leaves the window; the timer is kept so detaching can cancel it.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * "Get code" button: startCountDown disables it for 60 seconds and shows the seconds left.
 */
public class AppGetVerification extends AppCompatTextView {

    private CharSequence text;

    private CountDownTimer timer;

    public AppGetVerification(Context context) {
        this(context, null);
    }

    public AppGetVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            // Default label when the layout sets none.
            setText("获取验证码");
        }
    }

    public void startCountDown() {
        text = getText();
        setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up, e.g. 59001 ms shows "60s" and 1 ms shows "1s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(text);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            // Cancelled so no tick touches a detached view; the button is reset to enabled with
            // its original label.
            timer = null;
            setEnabled(true);
            setText(text);
        }
    }
}
