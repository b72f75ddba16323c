/*
 * A login screen shared by ordinary users and merchants; the type_flay intent extra picks the
 * mode, with "1" for a user and "2" for a merchant. onCreate asks for runtime permissions, binds
 * the views, sets the title and, in merchant mode, fills in the saved shop credentials. The login
 * button checks the phone, the password and the agreement box, then posts PostAuthLogin. The
 * response's blacklist, identity, review, open and deposit fields then decide where the flow goes:
 * the blacklist page, the guarantee payment page, or a finished login. A user login is saved only
 * after the RongIM connection succeeds, while a merchant login saves the shop credentials and
 * opens ShangFamilyActivity.
 */
package com.lc.qisen.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostAuthLogin;
import com.lc.qisen.fragment.HomeFragment;
import com.lc.qisen.fragment.MyFragment;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.CheckView;
import com.fenrilio.helper.http.AsyCallBack;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Registers itself as the click listener for the register, forget, agreement-check and login
 * views, and handles all four in onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    protected AppCompatEditText editPhone;
    protected AppCompatEditText editPassword;
    protected TextView dealText;
    protected TextView tvRegister;
    protected TextView tvForget;
    protected CheckView dealCheck;
    protected TextView loginBtn;

    protected TextView tv_title;

    /**
     * Holds the login mode taken from the intent in onCreate. It is read again in onClick and
     * inside the login callback, so it must be set before any click is handled.
     */
    String type_flay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Runtime permission checks only run from API 23. Below that level the whole block is
        // skipped.
        if (Build.VERSION.SDK_INT>=23) {
            int CameraPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int CallPhonePermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CAMERA);
            int LocationPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE);
            int ContactsPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int SMSPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int audioPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.RECORD_AUDIO);
            int readCalendarPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_CALENDAR);
            int writeCalendarPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_CALENDAR);
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a granted permission. If any
            // of the eight results is not 0, all eight are requested together under request code
            // 3.
            if (CameraPermission != 0 || CallPhonePermission != 0 || LocationPermission != 0 || ContactsPermission != 0 || SMSPermission != 0 || audioPermission != 0 || readCalendarPermission != 0 || writeCalendarPermission != 0) {
                ActivityCompat.requestPermissions(LoginActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_CALENDAR,
                                Manifest.permission.WRITE_CALENDAR}, 3);
            }
        }

        // initView must run first, because tv_title, the edit fields and dealCheck are used right
        // after it.
        initView();

        // Sets a default title; both branches below overwrite it.
        tv_title.setText("欢迎登录回利多商家端");

        // Callers must put the type_flay extra in the intent, because it is compared with equals
        // here and again in onClick.
        type_flay = getIntent().getStringExtra("type_flay");

        // Any value other than "1", including "2", falls into the merchant branch here.
        if (type_flay.equals("1")) {
            tv_title.setText("欢迎登录回利多");
        } else {

            // Fills the fields only when a shop phone was saved by an earlier successful merchant
            // login.
            if (!BaseApplication.basePreferences.readPhoneShop().equals("")) {
                editPhone.setText(BaseApplication.basePreferences.readPhoneShop());
                editPassword.setText(BaseApplication.basePreferences.readPasswordShop());
            }
            tv_title.setText("欢迎登录回利多商家端");
        }

        // The agreement box starts ticked, so login is blocked by it only if the user unticks it.
        dealCheck.setCheck(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_register) {

            // Any mode other than "1" or "2" makes the register link do nothing.
            if (type_flay.equals("1")) {
                startActivity(new Intent(context, RegisterActivity.class));
            } else if (type_flay.equals("2")) {
                startActivity(new Intent(context, MerchantCertificationActivity.class));
            }

        } else if (v.getId() == R.id.tv_forget) {
            startActivity(new Intent(context, ChangePasswordActivity.class).putExtra("type", "forget"));
        } else if (v.getId() == R.id.deal_check) {
            // CheckView does not toggle itself here; the click flips its state, and the login
            // branch reads that state.
            dealCheck.setCheck(!dealCheck.isCheck());
        } else if (v.getId() == R.id.login_btn) {

            // Both values are taken as typed, with no trimming.
            String phone = editPhone.getText().toString();
            final String Password = editPassword.getText().toString();

            if (phone.equals("")) {
                UtilToast.show("请输入手机号码");
            } else {
                // The empty case is handled above, so substring(0, 1) always has a character to
                // read. For example, "13800000000" passes; "1380000" (7 digits) or "23800000000"
                // goes to the phone-format toast.
                if (phone.substring(0, 1).equals("1") && phone.length() == 11) {
                    if (Password.equals("")) {
                        UtilToast.show("请输入密码");
                    } else if (!dealCheck.isCheck()) {
                        UtilToast.show("请已阅读并同意用户协议和隐私政策");
                    } else {

                        // The request runs asynchronously when execute() is called; onSuccess and
                        // onEnd run on its reply.
                        new PostAuthLogin(phone, Password, new AsyCallBack<PostAuthLogin.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, final PostAuthLogin.Info info) throws Exception {
                                super.onSuccess(toast, type, info);

                                //is_lahei  0未拉黑  其他已拉黑
                                if (info.is_lahei.equals("0")) {
                                    // In user mode the account must have identity "1"; otherwise a
                                    // toast says it is not an ordinary user.
                                    if (type_flay.equals("1")) {
                                        if (info.identity.equals("1")) {
                                            //user_open  1开启免押金账号
                                            if (info.user_open.equals("1")) {

                                                // Login data is saved only inside onSuccess of this
                                                // RongIM connection. If the token is rejected or an
                                                // error occurs, nothing is stored and the screen
                                                // stays open for another try.
                                                RongIM.connect(info.token, new RongIMClient.ConnectCallback() {
                                                    @Override
                                                    public void onTokenIncorrect() {
                                                        Log.e("Rong_ERR", "onTokenIncorrect");
                                                        UtilToast.show("登录失败，请重试");
                                                    }

                                                    @Override
                                                    public void onSuccess(String userId) {

                                                        // Preferences are written first, so they are in
                                                        // place before MainActivity starts and the refresh
                                                        // listeners are called.
                                                        BaseApplication.basePreferences.saveUserId(info.id);
                                                        BaseApplication.basePreferences.saveToken(info.token);
                                                        BaseApplication.basePreferences.savePhone(phone);

                                                        // Closes the app's tracked activities before
                                                        // MainActivity starts, so the new screen is not
                                                        // stacked on top of the old ones.
                                                        BaseApplication.INSTANCE.finishAllActivity();
                                                        startActivity(new Intent(context, MainActivity.class));
                                                        // The registered callback may be missing or of
                                                        // another type; any exception is swallowed so the
                                                        // rest of the login still runs.
                                                        try {
                                                            ((MainActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(MainActivity.class)).onHome();
                                                        } catch (Exception e) {
                                                        }

                                                        // The fragment listeners are static and are null
                                                        // when those fragments are not alive, hence the null
                                                        // checks.
                                                        if (HomeFragment.refreshListener != null) {
                                                            HomeFragment.refreshListener.setRefresh();
                                                        }

                                                        if (HomeFragment.refreshListener != null) {
                                                            HomeFragment.refreshListener.setToken();
                                                        }

                                                        if (MyFragment.refreshListener != null) {
                                                            MyFragment.refreshListener.setRefresh();
                                                        }

                                                        UtilToast.show("登录成功");
                                                        // finish() runs after startActivity, so this screen
                                                        // closes once MainActivity is on its way.
                                                        finish();

                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                                        Log.e("Rong_ERR", " = errCode = " + errorCode.getValue());
                                                        UtilToast.show("登录失败，请重试");
                                                    }
                                                });

                                            } else {

                                                // Accounts without user_open "1" depend on deposit:
                                                // "2" connects and saves just as the open case does,
                                                // "1" goes to payment, and any other value does
                                                // nothing.
                                                if (info.deposit.equals("2")) {

                                                    RongIM.connect(info.token, new RongIMClient.ConnectCallback() {
                                                        @Override
                                                        public void onTokenIncorrect() {
                                                            Log.e("Rong_ERR", "onTokenIncorrect");
                                                            UtilToast.show("登录失败，请重试");
                                                        }

                                                        @Override
                                                        public void onSuccess(String userId) {

                                                            BaseApplication.basePreferences.saveUserId(info.id);
                                                            BaseApplication.basePreferences.saveToken(info.token);
                                                            BaseApplication.basePreferences.savePhone(phone);

                                                            BaseApplication.INSTANCE.finishAllActivity();
                                                            startActivity(new Intent(context, MainActivity.class));
                                                            try {
                                                                ((MainActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(MainActivity.class)).onHome();
                                                            } catch (Exception e) {
                                                            }

                                                            if (HomeFragment.refreshListener != null) {
                                                                HomeFragment.refreshListener.setRefresh();
                                                            }

                                                            if (HomeFragment.refreshListener != null) {
                                                                HomeFragment.refreshListener.setToken();
                                                            }

                                                            if (MyFragment.refreshListener != null) {
                                                                MyFragment.refreshListener.setRefresh();
                                                            }

                                                            UtilToast.show("登录成功");
                                                            finish();

                                                        }

                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                                            Log.e("Rong_ERR", " = errCode = " + errorCode.getValue());
                                                            UtilToast.show("登录失败，请重试");
                                                        }
                                                    });

                                                } else {
                                                    if (info.deposit.equals("1")) {//跳转支付保证金
                                                        // Passes type_flay "3" and the account id so the
                                                        // payment page knows this is a user deposit. This
                                                        // screen then closes.
                                                        startActivity(new Intent(context, PayGuaranteeActivity.class)
                                                                .putExtra("type_flay", "3")
                                                                .putExtra("id", info.id));
                                                        finish();
                                                    }
                                                }
                                            }

                                        } else {
                                            UtilToast.show("账号不是普通用户");
                                        }
                                    } else if (type_flay.equals("2")) {

                                        // In merchant mode the account must have identity "2".
                                        // Then examine decides the result: "1" is under review,
                                        // "2" is approved, "3" is rejected, and other values show
                                        // nothing.
                                        if (info.identity.equals("2")) {
                                            if (info.examine.equals("1")) {
                                                UtilToast.show("审核中 请稍后");
                                            } else if (info.examine.equals("2")) {

                                                if (info.shop_open.equals("1")) {

                                                    // The password is saved together with the phone so
                                                    // that onCreate can fill in both on the next
                                                    // merchant login.
                                                    BaseApplication.basePreferences.savePhoneShop(phone);
                                                    BaseApplication.basePreferences.savePasswordShop(Password);
                                                    BaseApplication.basePreferences.saveShopId(info.id);
                                                    BaseApplication.basePreferences.saveTokenShop(info.token);

                                                    // finish() only schedules teardown, so the
                                                    // startActivity call after it still runs from this
                                                    // context.
                                                    finish();
                                                    startActivity(new Intent(context, ShangFamilyActivity.class));
                                                    UtilToast.show("登录成功");

                                                } else {
                                                    // A closed shop with deposit "1" is sent to payment
                                                    // with type_flay "4". Deposit "2" logs in the same
                                                    // way as an open shop.
                                                    if (info.deposit.equals("1")) {
                                                        startActivity(new Intent(context, PayGuaranteeActivity.class)
                                                                .putExtra("type_flay", "4")
                                                                .putExtra("id", info.id));
                                                        finish();
                                                    } else if (info.deposit.equals("2")) {

                                                        BaseApplication.basePreferences.savePhoneShop(phone);
                                                        BaseApplication.basePreferences.savePasswordShop(Password);
                                                        BaseApplication.basePreferences.saveShopId(info.id);
                                                        BaseApplication.basePreferences.saveTokenShop(info.token);

                                                        finish();
                                                        startActivity(new Intent(context, ShangFamilyActivity.class));
                                                        UtilToast.show("登录成功");

                                                    }
                                                }

                                            } else if (info.examine.equals("3")) {
                                                UtilToast.show("审核失败，请线下联系");
                                            }
                                        } else {
                                            UtilToast.show("账号不是商家用户");
                                        }

                                    }
                                } else {
                                    //跳转拉黑页面
                                    startActivity(new Intent(context,LaheiActivity.class).putExtra("id",info.id));
                                }

                            }

                            // onEnd shows the server's message unless it equals the success text.
                            // The success paths already show their own toast, so this avoids
                            // showing it twice.
                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                if (!toast.equals("登录成功")) {
                                    UtilToast.show(toast);
                                }
                            }
                        }).execute();
                    }
                } else {
                    // Reached when the phone is not 11 characters or does not start with "1".
                    UtilToast.show(R.string.Verification_phone);
                }

            }
        }
    }

    /**
     * Finds each view by id and attaches this activity as the click listener where needed.
     */
    private void initView() {
        editPhone = findViewById(R.id.edit_phone);
        editPassword = findViewById(R.id.edit_password);
        dealText = findViewById(R.id.deal_text);
        tv_title = findViewById(R.id.tv_title);

        // dealText must be found before initText runs, because initText sets its text.
        initText();

        tvRegister = findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        tvForget = findViewById(R.id.tv_forget);
        tvForget.setOnClickListener(this);
        dealCheck = findViewById(R.id.deal_check);
        dealCheck.setOnClickListener(this);
        loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
    }

    private void initText() {

        // The string has 20 characters. Indices 7 to 12 are the first bracketed title and 14 to 19
        // the second, so the end offsets 13 and 20 are exclusive. Each range gets a colour span
        // and a click span.
        SpannableString agreementText = new SpannableString("我已阅读并同意《用户协议》和《隐私政策》");
        agreementText.setSpan(new ForegroundColorSpan(Color.parseColor("#3f84ea")), 7, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置颜色
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the first linked title opens PayGuaranteeActivity with type_flay "1";
                // the second one uses "2".
                startActivity(new Intent(context, PayGuaranteeActivity.class).putExtra("type_flay", "1"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default underline that ClickableSpan draws, leaving only the colour.
                ds.setUnderlineText(false);
            }

        }, 7, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(Color.parseColor("#3f84ea")), 14, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置颜色
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(context, PayGuaranteeActivity.class).putExtra("type_flay", "2"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

        }, 14, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        dealText.setText(agreementText);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        dealText.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
