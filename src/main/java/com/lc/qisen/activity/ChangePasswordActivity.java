/*
 * Handles both changing and resetting a password on one screen, chosen by the "type" intent extra:
 * "Change" means the change flow and any other value means the forgotten-password flow. In the
 * change flow the phone field is filled from the personal-info request and locked, and the clear
 * button is hidden. onClick routes the taps. The verification button validates the phone and
 * requests an SMS code with scene "upd" or "find". Submit validates every field and sends either
 * PostAuthEdit or PostAuthForget. A successful change blanks the stored user and shop ids, closes
 * this screen and the settings screen and calls MainActivity's onHome; a successful reset only
 * closes this screen.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostAuthEdit;
import com.lc.qisen.conn.PostAuthForget;
import com.lc.qisen.conn.PostAuthSendMessage;
import com.lc.qisen.conn.PostMinePersonalInfo;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppGetVerification;

// 修改密码和忘记密码
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(R.id.et_pass)
    private EditText et_pass;
    @BoundView(R.id.et_confirm_pass)
    private EditText et_confirm_pass;
    @BoundView(value = R.id.appGetVerification , isClick = true)
    private AppGetVerification appGetVerification;
    @BoundView(value = R.id.tv_submit , isClick = true)
    private TextView tv_submit;
    @BoundView(value = R.id.ll_clesr , isClick = true)
    private LinearLayout ll_clesr;

    /**
     * Set from the "type" extra in onCreate; every branch in this class compares it with "Change",
     * so the choice of flow is fixed for the life of the screen.
     */
    private String type_flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        type_flag = getIntent().getStringExtra("type");

        if (type_flag.equals("Change")){

            setTitleName("修改密码");
            // INVISIBLE keeps the button's space in the layout but hides it; the click handler
            // also ignores it in this mode.
            ll_clesr.setVisibility(View.INVISIBLE);

            // 获取个人信息
            new PostMinePersonalInfo(new AsyCallBack<PostMinePersonalInfo.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostMinePersonalInfo.Info info) throws Exception {
                    super.onSuccess(toast, type, info);

                    et_phone.setText(info.phone);
                    // Making the fetched number unfocusable stops it being edited, so the code and
                    // new password are sent for the account's own phone.
                    et_phone.setFocusable(false);
                }
            }).execute();
        } else {
            setTitleName("忘记密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appGetVerification:
                String phone1 = et_phone.getText().toString();
                // Three checks in order: not empty, first character "1", exactly 11 characters.
                // The empty check comes first, so substring(0, 1) never runs on an empty string.
                // "13800138000" passes, while "23800138000" or a 10-digit number shows
                // Verification_phone.
                if (TextUtils.isEmpty(phone1)) {
                    UtilToast.show(R.string.phone_null);
                    return;
                } else if (!phone1.substring(0, 1).equals("1")) {
                    UtilToast.show(R.string.Verification_phone);
                    return;
                } else if (phone1.length() != 11) {
                    UtilToast.show(R.string.Verification_phone);
                    return;
                }
                // 判断是独到的是那个页面
                if (type_flag.equals("Change")) {

                    // 发送短信验证
                    new PostAuthSendMessage(phone1, "upd", new AsyCallBack() {
                        // The scene string passed to PostAuthSendMessage, "upd" here and "find" in
                        // the other branch, is the only difference between the two send branches.
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);

                            // The countdown starts only in onSuccess, so a rejected send does not
                            // start it.
                            appGetVerification.startCountDown();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);

                            // The message text handed back with the response is shown from onEnd,
                            // not from onSuccess.
                            UtilToast.show(toast);
                        }
                    }).execute();
                } else {
                    // 发送短信验证
                    new PostAuthSendMessage(phone1, "find", new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);

                            appGetVerification.startCountDown();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);

                            UtilToast.show(toast);
                        }
                    }).execute();
                }

                break;
            // Clearing is honoured only in the reset flow; in change mode the fetched number
            // stays.
            case R.id.ll_clesr:
                // 清空数据
                if (!type_flag.equals("Change")) et_phone.getText().clear();
                break;
            case R.id.tv_submit:
                // 获取文本框内容
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String pass = et_pass.getText().toString().trim();
                String confirm = et_confirm_pass.getText().toString().trim();

                // Same three phone checks as for sending the code, here on the trimmed value.
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show(R.string.phone_null);
                    return;
                } else if (!phone.substring(0, 1).equals("1")) {
                    UtilToast.show(R.string.Verification_phone);
                    return;
                } else if (phone.length() != 11) {
                    UtilToast.show(R.string.Verification_phone);
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    UtilToast.show(R.string.code_null);
                    return;
                }
                if (TextUtils.isEmpty(pass)) {
                    UtilToast.show(R.string.password_null);
                    return;
                }
                // Only the length is tested, 6 to 12 characters after trimming: "12345" fails,
                // "123456" passes, and so does "abcdef".
                if (pass.length() < 6 || pass.length() > 12) {
                    UtilToast.show("登录密码为6-12位数字或英文");
                    return;
                }
                // Compared with the trimmed confirmation, so the two fields must match once outer
                // spaces are removed.
                if (!pass.equals(confirm)) {
                    UtilToast.show(R.string.judge_password);
                    return;
                }

                // 判断是独到的是那个页面
                if (type_flag.equals("Change")) {

                    // 请求网络
                    new PostAuthEdit(phone, code, pass, new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);

                            // After the change succeeds, the stored user and shop ids are
                            // overwritten with empty strings.
                            BaseApplication.basePreferences.saveUserId("");
                            BaseApplication.basePreferences.saveShopId("");

                            // Closes both this screen and SettingActivity in one call.
                            BaseApplication.INSTANCE.finishActivity(ChangePasswordActivity.class, SettingActivity.class);

                            // Fetches the callback registered for MainActivity and casts it to its
                            // navigation interface. Any exception, such as a null callback or a
                            // failed cast, is swallowed so the rest of the success path is not
                            // interrupted.
                            try {
                                MainActivity.NavigationCallBack callBack = (MainActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(MainActivity.class);
                                callBack.onHome();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);

                            UtilToast.show(toast);
                        }
                    }).execute();
                } else {
                    // 请求网络
                    new PostAuthForget(phone, code, pass, new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);

                            // The reset flow only closes this screen and leaves the stored ids
                            // untouched.
                            finish();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);

                            UtilToast.show(toast);
                        }
                    }).execute();
                }
                break;
        }
    }
}
