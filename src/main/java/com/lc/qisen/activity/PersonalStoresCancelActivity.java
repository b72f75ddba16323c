/*
 * Runs the shop-closure request form: it loads a notice text for the current shop, sends a
 * verification code to a phone number the server first accepts for that shop, and submits the
 * closure with a payout choice. Choosing way "1" needs a WeChat openid, so submit() first starts
 * WeChat authorization when none is stored. The result comes back as an EventBus event that stores
 * the openid and calls submit() again, which then posts. On a successful post the status screen
 * opens and this one finishes.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.ShopCancelShopPost;
import com.lc.qisen.conn.ShopCancelTsyPost;
import com.lc.qisen.conn.WithdrawSendMessagePost;
import com.lc.qisen.conn.WithdrawShopWithdrawPost;
import com.lc.qisen.event.Event;
import com.lc.qisen.event.EventbusCaseCode;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.wxapi.WXLoginBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppGetVerification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalStoresCancelActivity extends BaseActivity implements View.OnClickListener {
      /**
       * Clicks on this widget send the code request, and startCountDown() is called on it only
       * after the SMS request reports code 200.
       */
      @BoundView(isClick = true,value = R.id.appGetVerification)
      private AppGetVerification appGetVerification;
    //验证码
    @BoundView(R.id.et_code)
    private EditText etCode;
    //手机号码
    @BoundView(R.id.et_phone)
    private EditText et_phone;

    /**
     * Clicking this clears the phone field by setting its text to null.
     */
    @BoundView(isClick = true,value = R.id.ll_clesr)
    private LinearLayout ll_clesr;
    //微信提现
    @BoundView(isClick = true,value = R.id.ll_weixin)
    private LinearLayout ll_weixin;
    //支付宝提现
    @BoundView(isClick = true,value = R.id.ll_zhifub)
    private LinearLayout ll_zhifub;

    @BoundView(isClick = true,value = R.id.tv_submit)
    private TextView tv_submit;
    @BoundView(R.id.tv_tsy)
    TextView tv_tsy;

    @BoundView(R.id.et_name)
    EditText et_name;
    @BoundView(R.id.et_number)
    EditText et_number;
    /**
     * Payout way sent with the withdrawal post: "1" goes with the WeChat row, "2" with the other
     * row; it starts as "1", matching the WeChat row.
     */
    private String way = "1";
    /**
     * Stays empty until a LOGIN_SUCCESS event arrives; for way "2" it is still sent, possibly
     * empty.
     */
    private String openid = "";
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_stores_cancel);
        // Registration must come before any login event can be delivered; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        setTitleName("店铺注销申请");
        initData();
    }
    private void initData() {
        // Loads the text shown in tv_tsy for the stored shop id; a code other than 200 leaves the
        // view unchanged.
        new ShopCancelTsyPost(BaseApplication.basePreferences.readShopId(), new AsyCallBack<ShopCancelTsyPost.Info>() {
            @Override
            public void onSuccess(String toast, int type, ShopCancelTsyPost.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info.code == 200){
                    tv_tsy.setText(info.tsy);
                }
            }
        }).execute();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The phone must be non-empty, start with "1" and be exactly 11 characters, e.g.
            // "13800000000" passes while "2380000000" or a 10-digit number gets the
            // Verification_phone toast.
            case R.id.appGetVerification:
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show(R.string.phone_null);
                }else if ((et_phone.getText().toString().substring(0,1).equals("1")) && (et_phone.getText().toString().length() == 11)){
                    new ShopCancelShopPost(BaseApplication.basePreferences.readShopId(),phone, new AsyCallBack<ShopCancelShopPost.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, ShopCancelShopPost.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            // Only after the shop check returns 200 is the SMS request sent, so a
                            // phone the server rejects never gets a code.
                            if (info.code == 200){
                                // The literal "tong" is passed unchanged alongside the phone to
                                // the SMS request.
                                new WithdrawSendMessagePost(phone, "tong", new AsyCallBack<WithdrawSendMessagePost.Info>() {
                                    @Override
                                    public void onSuccess(String toast, int type, WithdrawSendMessagePost.Info info) throws Exception {
                                        super.onSuccess(toast, type, info);
                                        if (info.code == 200){
                                            UtilToast.show(info.message);
                                            // The countdown starts only on success; on failure the
                                            // server message is shown and the button stays usable.
                                            appGetVerification.startCountDown();
                                        }else{
                                            UtilToast.show(info.message);
                                        }
                                    }
                                }).execute();
                            }else if (info.code == 400){
                                UtilToast.show(info.message);
                            }
                        }
                    }).execute();
                }else {
                    UtilToast.show(R.string.Verification_phone);
                }
                break;

            case R.id.ll_clesr:
                et_phone.setText(null);
                break;
            case R.id.ll_weixin:
                // Each row's third child is cast to ImageView, so the layout must keep the tick
                // image at index 2 in both rows; the chosen row gets gwc_duihao and the other gets
                // gwc_buxuan.
                way = "1";
                ((ImageView)(ll_weixin.getChildAt(2))).setImageResource(R.mipmap.gwc_duihao);
                ((ImageView)(ll_zhifub.getChildAt(2))).setImageResource(R.mipmap.gwc_buxuan);

                break;
            case R.id.ll_zhifub:
                way = "2";
                ((ImageView)(ll_zhifub.getChildAt(2))).setImageResource(R.mipmap.gwc_duihao);
                ((ImageView)(ll_weixin.getChildAt(2))).setImageResource(R.mipmap.gwc_buxuan);
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

//提交所有数据
    private void submit(){
        // Fields are trimmed for the post, but the phone prefix and length check below reads the
        // untrimmed text.
        String phone = et_phone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        String number = et_number.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            UtilToast.show(R.string.phone_null);
        }else if ((et_phone.getText().toString().substring(0,1).equals("1")) && (et_phone.getText().toString().length() == 11)){
            // Checks run in the order code, name, then account, and only the first empty one is
            // reported.
            if (StringUtils.isEmpty(code)){
                UtilToast.show("验证码不能为空");
            }else if (StringUtils.isEmpty(name)){
               UtilToast.show("真实姓名不能为空");
            }else if (StringUtils.isEmpty(number)){
                UtilToast.show("退款账号不能为空");

            }else {
                if (way.equals("1")){
                   // With no openid yet, nothing is posted here; wxLogin() asks for authorization,
                   // and the resulting event calls submit() again with openid set.
                   if (StringUtils.isEmpty(openid)){
                    wxLogin();
                   }else {
                       new WithdrawShopWithdrawPost(BaseApplication.basePreferences.readShopId(),way,number,name,phone,code,openid, new AsyCallBack<WithdrawShopWithdrawPost.Info>() {
                   @Override
                   public void onSuccess(String toast, int type, WithdrawShopWithdrawPost.Info info) throws Exception {
                       super.onSuccess(toast, type, info);
                       if (info.code == 200){
                           UtilToast.show(info.message);
                           startActivity(new Intent(context,PersonalStoresCancelStatusActivity.class));
                           finish();
                       }else {
                           UtilToast.show(info.message);
                       }
                   }
               }).execute();
                   }
                }else {
                    // Way "2" posts at once with the same arguments, including the openid field.
                    new WithdrawShopWithdrawPost(BaseApplication.basePreferences.readShopId(),way,number,name,phone,code,openid, new AsyCallBack<WithdrawShopWithdrawPost.Info>() {
                   @Override
                   public void onSuccess(String toast, int type, WithdrawShopWithdrawPost.Info info) throws Exception {
                       super.onSuccess(toast, type, info);
                       if (info.code == 200){
                           UtilToast.show(info.message);
                           startActivity(new Intent(context,PersonalStoresCancelStatusActivity.class));
                           finish();
                       }else {
                           UtilToast.show(info.message);
                       }
                   }
               }).execute();
                }
            }
        }else {
            UtilToast.show(R.string.Verification_phone);
        }

    }
    /**
     * 微信登录
     */
    public void wxLogin() {
        // Without the WeChat client installed, a toast is shown and no request is sent, so
        // submit() is not called again.
        if (!BaseApplication.mWxApi.isWXAppInstalled()) {
            UtilToast.show("您还未安装微信客户端");
            return;
        }
        // Asks for the snsapi_userinfo scope with a fixed state string; the reply arrives through
        // the EventBus handler below.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        BaseApplication.mWxApi.sendReq(req);
    }

    /**
     * Runs on the main thread, so it can touch views and call submit() directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // WeChat login result
        if (event.getCode() == EventbusCaseCode.EventCode.LOGIN_SUCCESS) {
            WXLoginBean wxLoginBean = (WXLoginBean) event.getData();
            Log.e("aaaaaaaaaa",wxLoginBean.getOpenId());
            openid = wxLoginBean.getOpenId();
            // Resubmits with the fresh openid, re-reading the current fields and way.
            submit();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the registration in onCreate so the bus stops delivering events to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
