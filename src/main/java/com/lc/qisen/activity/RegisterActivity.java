/*
 * Registration screen that checks the phone, verification code, password and agreement fields,
 * then sends a registration request. The code button requests an SMS code for the "reg" scene and
 * starts its countdown only when that request succeeds. Submit runs its checks in a fixed order
 * and shows only the first failure. Valid input is copied onto the shared postAuthReg request, and
 * its success callback sends the user to login or to the guarantee payment screen. The agreement
 * line holds two clickable spans that open the agreement pages.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostAuthReg;
import com.lc.qisen.conn.PostAuthSendMessage;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.CheckView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppGetVerification;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    protected EditText etPhone;
    protected EditText etCode;
    protected AppGetVerification appGetVerification;
    protected EditText etPass;
    protected EditText etConfirmPass;
    protected EditText etInvitationCode;
    protected CheckView dealCheck;
    protected TextView dealText;
    protected TextView tvSubmit;
    protected LinearLayout llClesr;

    /**
     * Copy of the agreement box state that submit reads. onCreate sets it from the pre-checked
     * box, and each tap on deal_check updates it.
     */
    private boolean isSelect = false;

    /**
     * One request object is kept for the activity, so each submit overwrites its fields before it
     * runs again.
     */
    private PostAuthReg postAuthReg = new PostAuthReg(new AsyCallBack<PostAuthReg.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostAuthReg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // When user_open is "1" the account can be used at once and login opens. Any other
            // value opens the guarantee payment with the new user's id and type_flay "3".
            if (info.user_open.equals("1")){
                startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay", "1"));
            }else {
                startActivity(new Intent(context, PayGuaranteeActivity.class).putExtra("id", info.id).putExtra("type_flay", "3"));
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the server's message text once the request ends.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitleName("注册");
        initView();
        // The box starts checked, so submit passes the agreement check unless the user unchecks
        // it.
        dealCheck.setCheck(true);
        isSelect = dealCheck.isCheck();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.appGetVerification) {
            String  phone=etPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                UtilToast.show(R.string.phone_null);
            }else if (etPhone.getText().toString().substring(0, 1).equals("1")&&etPhone.getText().toString().length() == 11){
                new PostAuthSendMessage(phone, "reg", new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object  o) throws Exception {
                        super.onSuccess(toast, type, o);
                        // The countdown starts only after the server accepts the send, so a failed
                        // send leaves the button usable.
                        appGetVerification.startCountDown();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
                    }
                }).execute();
            }else {
                UtilToast.show(R.string.Verification_phone);
            }
        } else if (view.getId() == R.id.deal_check){
            // The view does not toggle itself on click here, so its state is flipped by hand and
            // mirrored into isSelect.
            dealCheck.setCheck(!dealCheck.isCheck());
            isSelect = dealCheck.isCheck();
        } else if (view.getId() == R.id.tv_submit){
            String phone = etPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            String pass = etPass.getText().toString().trim();
            String confirm = etConfirmPass.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                UtilToast.show(R.string.phone_null);
            } else if (etPhone.getText().toString().substring(0, 1).equals("1")&&etPhone.getText().toString().length() == 11){
                if (TextUtils.isEmpty(code)) {
                    UtilToast.show(R.string.code_null);
                }else if (TextUtils.isEmpty(pass)) {
                    UtilToast.show(R.string.password_null);
                } else if (pass.length() < 6 || pass.length() > 12) {
                    UtilToast.show("登录密码为6-12位数字或英文");
                } else if (!pass.equals(confirm)) {
                    UtilToast.show(R.string.judge_password);
                } else if (!isSelect) {
                    UtilToast.show("请已阅读并同意用户协议和隐私政策");
                } else {
                    postAuthReg.code = code;
                    // The invitation code is optional and may be sent as an empty string.
                    postAuthReg.invite_code = etInvitationCode.getText().toString().trim();
                    postAuthReg.password = pass;
                    postAuthReg.phone = phone;
                    // This runs only when every earlier check passed.
                    postAuthReg.execute();
                }
            }else {
                UtilToast.show(R.string.Verification_phone);
            }
        } else if (view.getId()==R.id.ll_clesr) {
            // 清空
            etPhone.setText("");
        }
    }

    /**
     * Binds the views and registers this activity as click listener for the code button, agreement
     * box, submit and clear views. initText must run after dealText is bound.
     */
    private void initView() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        appGetVerification = findViewById(R.id.appGetVerification);
        appGetVerification.setOnClickListener(this);
        etPass = findViewById(R.id.et_pass);
        etConfirmPass = findViewById(R.id.et_confirm_pass);
        etInvitationCode = findViewById(R.id.et_invitation_code);
        dealCheck = findViewById(R.id.deal_check);
        dealCheck.setOnClickListener(this);
        dealText = findViewById(R.id.deal_text);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        llClesr = findViewById(R.id.ll_clesr);
        llClesr.setOnClickListener(this);

        initText();
    }

    private void initText() {
        SpannableString agreementText = new SpannableString("我已阅读并同意《用户协议》和《隐私政策》");
        // Offsets 7 to 13 cover 《用户协议》 at indices 7 to 12, and 14 to 20 cover 《隐私政策》 at indices 14
        // to 19 of the 20-character text. Any change to the string needs new offsets.
        agreementText.setSpan(new ForegroundColorSpan(Color.parseColor("#3f84ea")), 7, 13,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Both agreement pages reuse PayGuaranteeActivity: type_flay "1" opens the user
                // agreement here, and "2" opens the privacy policy below.
                startActivity(new Intent(context, PayGuaranteeActivity.class)
                        .putExtra("type_flay", "1"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline so only the blue colour marks the clickable
                // text.
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(Color.parseColor("#3f84ea")), 14, 20,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(context, PayGuaranteeActivity.class)
                        .putExtra("type_flay", "2"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 14, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        dealText.setText(agreementText);
        // Without LinkMovementMethod the TextView never passes taps to the ClickableSpans.
        dealText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
