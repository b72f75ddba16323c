/*
 * Changes the payment password with SMS verification. onCreate loads the user's profile, fills the
 * phone field from it and makes that field non-focusable. Tapping the verification view sends a
 * code to a phone that starts with "1" and has 11 characters, and it starts the countdown only
 * when the send succeeds. Submit checks phone, code and both password fields in order, then sends
 * password, phone and code, and it finishes the screen on success. Both requests show a toast with
 * their ending text.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostAuthSendMessage;
import com.lc.qisen.conn.PostMinePersonalInfo;
import com.lc.qisen.conn.PostMineSetPayment;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppGetVerification;

/**
 * 修改支付密码
 */

public class PayPasswordActivity1 extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(R.id.et_pass)
    private EditText et_pass;
    @BoundView(R.id.et_confirm_pass)
    private EditText et_confirm_pass;
    @BoundView(isClick = true, value = R.id.appGetVerification)
    private AppGetVerification appGetVerification;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    @BoundView(isClick = true, value = R.id.ll_clesr)
    private LinearLayout ll_clesr;

    private String type_flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password1);
        setTitleName("修改支付密码");
        ll_clesr.setVisibility(View.GONE);
        // Loads the account's phone, so the code is sent to the number on file.
        new PostMinePersonalInfo(new AsyCallBack<PostMinePersonalInfo.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostMinePersonalInfo.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                et_phone.setText(info.phone);
                // Non-focusable, so the filled phone cannot be edited by typing.
                et_phone.setFocusable(false);
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clesr:
                et_phone.getText().clear();
                break;
            case R.id.appGetVerification:
                // Not trimmed here, unlike submit, so surrounding spaces count toward the
                // 11-character length.
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show(R.string.phone_null);
                }else if (phone.substring(0, 1).equals("1") && phone.length() == 11) {
                    new PostAuthSendMessage(phone, "tong", new AsyCallBack(){
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            // The countdown starts only on success, so a failed send leaves the
                            // button usable.
                            appGetVerification.startCountDown();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            // Shows the toast text passed to onEnd once the send finishes.
                            UtilToast.show(toast);
                        }
                    }).execute();
                }else {
                    UtilToast.show(R.string.Verification_phone);
                }

                break;
            case R.id.tv_submit:
                String phone1 = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String password = et_pass.getText().toString().trim();
                String conPassword = et_confirm_pass.getText().toString().trim();
                // Checks stop at the first failure: phone, its format, code, password, length,
                // then confirmation.
                if (TextUtils.isEmpty(phone1)) {
                    UtilToast.show(R.string.phone_null);
                }else if (!et_phone.getText().toString().substring(0,1).equals("1") || et_phone.getText().toString().length() != 11) {
                    UtilToast.show(R.string.Verification_phone);
                }else if (TextUtils.isEmpty(code)) {
                    UtilToast.show(R.string.code_null);
                }else if (TextUtils.isEmpty(password)) {
                    UtilToast.show(R.string.password_null);
                }else if (password.length() < 6) {
                    UtilToast.show("支付密码为6位");
                }else if (!password.equals(conPassword)) {
                    UtilToast.show(R.string.judge_password);
                }else {
                    // Sends the trimmed phone and the code along with the new password.
                    new PostMineSetPayment(password, phone1, code, new AsyCallBack(){
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            // Closes only on success; the onEnd toast below still shows the result
                            // text.
                            PayPasswordActivity1.this.finish();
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
