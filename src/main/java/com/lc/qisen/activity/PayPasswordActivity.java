/*
 * Sets a payment password: submit checks the new password and its confirmation, then sends the
 * password with an empty phone and code. On success it tells SettingActivity's static refresh
 * listener to refresh, if one is set, and closes the screen.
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
import com.lc.qisen.conn.PostMineSetPayment;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 设置支付密码
 */

public class PayPasswordActivity extends BaseActivity {

    @BoundView(R.id.et_original_pass)
    private EditText et_original;
    @BoundView(R.id.et_pass)
    private EditText et_pass;
    @BoundView(R.id.et_confirm_pass)
    private EditText et_confirm_pass;
    @BoundView(R.id.ll)
    private LinearLayout ll;

    @BoundView(R.id.tv_submit)
    private TextView tv_submit;
    @BoundView(R.id.view)
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        setTitleName("设置支付密码");
        // Hides the ll container and the view for this screen.
        ll.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String originalPass = et_original.getText().toString().trim();
                String password = et_pass.getText().toString().trim();
                String conPassword = et_confirm_pass.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty, then length, then a
                // match with the confirmation.
                if (TextUtils.isEmpty(password)) {
                    UtilToast.show(R.string.password_null);
                }else if (password.length() != 6) {
                    UtilToast.show("支付密码为6位数字");
                }else if (!password.equals(conPassword)) {
                    UtilToast.show(R.string.judge_password);
                }else {
                    // Phone and code are sent empty here, unlike PayPasswordActivity1, which sends
                    // both.
                    new PostMineSetPayment(password, "", "",new AsyCallBack(){
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            // The listener is a static field on SettingActivity and may be unset,
                            // so it is checked for null before the refresh call.
                            if (SettingActivity.refreshListener != null) {
                                SettingActivity.refreshListener.setRefresh();
                            }
                            // Finishes only on success; on failure the screen stays open with the
                            // entered values.
                            PayPasswordActivity.this.finish();
                        }
                    }).execute();
                }

            }
        });
    }
}
