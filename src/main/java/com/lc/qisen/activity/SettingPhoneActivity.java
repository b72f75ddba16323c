/*
 * Changes the account's phone number in two steps. The code button checks the old and new numbers
 * and asks the server to text a code to the new one, starting the button's countdown on success.
 * Submit checks both numbers and the code, then sends them in one bind request. On success it
 * clears the stored shop phone and password and closes this screen along with the store screens.
 * The two clear rows empty their fields.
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
import com.lc.qisen.conn.AuthBindPost;
import com.lc.qisen.conn.PostAuthSendMessage;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppGetVerification;

public class SettingPhoneActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(R.id.et_yuan)
    private EditText et_yuan;
    @BoundView(R.id.et_phone)
    private EditText et_phone;

    @BoundView(isClick = true, value = R.id.appGetVerification)
    private AppGetVerification appGetVerification;
    @BoundView(isClick = true, value = R.id.ll_clesr)
    private LinearLayout ll_clesr;
    @BoundView(isClick = true, value = R.id.ll_clesr_yuan)
    private LinearLayout ll_clesr_yuan;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_phone);
        setTitleName("修改手机号");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appGetVerification:
                String yuan = et_yuan.getText().toString().trim();
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(yuan)) {
                    UtilToast.show("原手机号不能为空");
                } else if (!yuan.substring(0, 1).equals("1") || yuan.length() != 11) {
                    UtilToast.show("原手机号格式不正确");
                } else if (TextUtils.isEmpty(phone)) {
                    UtilToast.show(R.string.phone_null);
                } else if (phone.substring(0, 1).equals("1") && phone.length() == 11) {
                    // The code goes to the new number with the "reg" scene; the old number is only
                    // checked, not sent.
                    new PostAuthSendMessage(phone, "reg", new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object t) throws Exception {
                            super.onSuccess(toast, type, t);
                            // The countdown starts only after the request succeeds, so a failed
                            // send does not start it.
                            appGetVerification.startCountDown();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            UtilToast.show(toast);
                        }
                    }).execute();

                } else {
                    UtilToast.show(R.string.Verification_phone);
                }
                break;
            case R.id.ll_clesr:
                et_phone.getText().clear();
                break;
            case R.id.ll_clesr_yuan:
                et_yuan.getText().clear();
                break;
            case R.id.tv_submit:
                String yuan_num = et_yuan.getText().toString().trim();
                String phone_num = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                // The checks run in order (old number, new number, code), and only the first
                // failure is shown.
                if (TextUtils.isEmpty(yuan_num)) {
                    UtilToast.show("原手机号不能为空");
                } else if (yuan_num.substring(0, 1).equals("1") && yuan_num.length() == 11) {
                    if (TextUtils.isEmpty(phone_num)) {
                        UtilToast.show(R.string.phone_null);
                    } else if (phone_num.substring(0, 1).equals("1") && phone_num.length() == 11) {
                        if (TextUtils.isEmpty(code)) {
                            UtilToast.show(R.string.code_null);
                        } else {
                            new AuthBindPost(yuan_num, phone_num,code, new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int type, Object t,Object m) throws Exception {
                                    super.onSuccess(toast, type, t,m);
                                    // The saved shop phone and password belong to the old number,
                                    // so they are blanked. The listed store screens are closed
                                    // along with this one.
                                    BaseApplication.basePreferences.savePhoneShop("");
                                    BaseApplication.basePreferences.savePasswordShop("");
                                    BaseApplication.INSTANCE.finishActivity(PersonalStoresActivity.class,ShangFamilyActivity.class);
                                    finish();
                                }

                                @Override
                                public void onEnd(String toast, int type) throws Exception {
                                    super.onEnd(toast, type);
                                    UtilToast.show(toast);
                                }
                            }).execute();
                        }
                    } else {
                        UtilToast.show(R.string.Verification_phone);
                    }
                } else {
                    UtilToast.show("原手机号格式不正确");
                }

                break;
        }
    }
}
