/*
 * Splash screen that picks the next screen three seconds after its asynchronously set layout is
 * initialised. The delayed handler message checks, in order, whether the agreement has been
 * accepted, whether the guide has been seen and whether a user id is stored. Without a user id, a
 * maintenance check leads to login or the notice screen. With one, a user check leads to the main
 * screen, an expiry dialog, LaheiActivity or the notice screen. A response code outside the
 * handled values leaves this screen open.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.AuthCheckMaintenancePost;
import com.lc.qisen.conn.AuthCheckUserPost;
import com.lc.qisen.dialog.SignOutDialog;
import com.lc.qisen.dialog.TipsDialog;
import com.fenrilio.helper.http.AsyCallBack;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_welcome);

    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // The 3000 ms delay starts only once the async layout is ready.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message so navigation cannot start after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Without a recorded agreement, a TipsDialog opens: confirming goes to the guide and
            // cancelling closes this screen.
            if (!BaseApplication.basePreferences.readIsAgr()) {
                new TipsDialog(context) {

                    @Override
                    public void onSubmit() {
                        startVerifyActivity(GuideActivity.class);
                        finish();
                    }

                    @Override
                    public void oncancel() {
                        finish();
                    }
                }.show();
                return;
            }

            // With the agreement recorded but the guide not yet seen, the app goes straight to
            // GuideActivity.
            if (!BaseApplication.basePreferences.readIsGuide()) {
                startVerifyActivity(GuideActivity.class);
                finish();
                return;
            }

            // With no stored user id, only the maintenance state is checked.
            if (BaseApplication.basePreferences.readUserId().equals("")) {
                new AuthCheckMaintenancePost(new AsyCallBack<AuthCheckMaintenancePost.Info>() {

                    @Override
                    public void onSuccess(String s, int i, AuthCheckMaintenancePost.Info info) throws Exception {
                        super.onSuccess(s, i, info);
                        // Code 200 opens login with type_flay "1", and code 500 opens the notice
                        // screen.
                        if (info.code == 200) {
                            startActivity(new Intent(context,
                                    LoginActivity.class).putExtra("type_flay", "1"));
                            finish();
                            return;
                        }
                        if (info.code == 500) {
                            startActivity(new Intent(context,
                                    WeihuActivity.class));
                            finish();
                            return;
                        }
                    }
                }).execute();
            } else {
                {
                    new AuthCheckUserPost(BaseApplication.basePreferences.readUserId(),
                            new AsyCallBack<AuthCheckUserPost.Info>() {

                                @Override
                                public void onSuccess(String toast, int type, AuthCheckUserPost.Info info) throws Exception {
                                    super.onSuccess(toast, type, info);
                                    // For a stored user, code 200 opens MainActivity through
                                    // startVerifyActivity.
                                    if (info.code == 200) {
                                        startVerifyActivity(MainActivity.class);
                                        finish();
                                        return;
                                    }
                                    // Code 400 shows the expiry dialog. Confirming clears the
                                    // stored user id before opening login, so the next launch
                                    // takes the no-user path.
                                    if (info.code == 400) {
                                        new SignOutDialog(context, "您的账号已到期，请重新登录并续费") {
                                            @Override
                                            public void onSubmit() {
                                                BaseApplication.basePreferences.saveUserId("");
                                                startActivity(new Intent(context,
                                                        LoginActivity.class).putExtra("type_flay", "1"));
                                                finish();
                                            }

                                            @Override
                                            public void onCancel() {
                                                finish();
                                            }
                                        }.show();
                                        return;
                                    }
                                    // Code 300 opens LaheiActivity and passes the stored user id
                                    // as "id".
                                    if (info.code == 300) {
                                        startActivity(new Intent(context,
                                                LaheiActivity.class).putExtra("id", BaseApplication.basePreferences.readUserId()));
                                        finish();
                                        return;
                                    }
                                    // Code 500 opens the notice screen, the same as the no-user
                                    // branch.
                                    if (info.code == 500) {
                                        startActivity(new Intent(context,
                                                WeihuActivity.class));
                                        finish();
                                        return;
                                    }
                                }
                            }).execute();
                }

            }
        }
    };
}
