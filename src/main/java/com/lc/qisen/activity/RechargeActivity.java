/*
 * Tops up the balance: the user enters an amount, picks WeChat Pay or Alipay from two option rows,
 * and submits. onCreate requests an order number with PostBalancePayOrderNumber and preselects the
 * WeChat row. Submit checks the amount and sends it, with that order number, to WxPayPost or
 * UserpayZfbsqPost according to type_flay. The WeChat response is passed to WXPayUtils to start
 * payment. The Alipay response string goes to MyALipayUtils, whose builder callbacks show the
 * result and close the screen.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.alipay.MyALipayUtils;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostBalancePayOrderNumber;
import com.lc.qisen.conn.UserpayZfbsqPost;
import com.lc.qisen.conn.WxPayPost;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.MoneyEditText;
import com.lc.qisen.wxapi.WXPayUtils;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.et_money)
    private MoneyEditText et_money;
    @BoundView(value = R.id.ll_weixin , isClick = true)
    private LinearLayout ll_weixin;
    @BoundView(value = R.id.ll_zhifub , isClick = true)
    private LinearLayout ll_zhifub;
    @BoundView(value = R.id.tv_submit , isClick = true)
    private TextView tv_submit;
    /**
     * Selected payment: "1" for the WeChat row and "2" for the Alipay row. onCreate sets "1"
     * before any submit can happen.
     */
    public String type_flay;
    /**
     * Order number from PostBalancePayOrderNumber. It stays null until that request succeeds.
     */
    public String ordernum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setTitleName("充值");

        // The order number is requested up front so it can be ready when the user submits.
        payOrderNumber.execute();
        // Calling onClick directly selects the WeChat row and sets type_flay, so the equals check
        // on submit has a value.
        onClick(ll_weixin);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            /**微信*/
            case R.id.ll_weixin:
                // Child index 2 of each row is its check ImageView. The chosen row gets the tick
                // image and the other row gets the empty mark.
                type_flay = "1";
                ((ImageView)ll_weixin.getChildAt(2)).setImageResource(R.mipmap.gwc_duihao);
                ((ImageView)ll_zhifub.getChildAt(2)).setImageResource(R.mipmap.gwc_buxuan);
                break;

            /**支付宝*/
            case R.id.ll_zhifub:
                type_flay = "2";
                ((ImageView)ll_zhifub.getChildAt(2)).setImageResource(R.mipmap.gwc_duihao);
                ((ImageView)ll_weixin.getChildAt(2)).setImageResource(R.mipmap.gwc_buxuan);
                break;

            /**提交充值*/
            case R.id.tv_submit:
                String totalprice = et_money.getText().toString();

                //判断金额
                if(TextUtils.isEmpty(totalprice)){
                    UtilToast.show("请输入金额");
                    return;
                }
                // Input such as "0" or "0.00" parses to 0 and is rejected here.
                if(Double.parseDouble(totalprice) == 0){
                    UtilToast.show("提现金额不能为0");
                    return;
                }
                // A trailing point, e.g. "5.", parses to 5.0 and passes the zero check, so it is
                // caught separately.
                if(totalprice.endsWith(".")){
                    UtilToast.show("提现金额错误");
                    return;
                }

                if(type_flay.equals("1")){

                    // The attach text packs three comma-separated fields: 3, the amount text and
                    // the stored user id. The Alipay body uses the same format.
                    wxPayPost.attach = "3," + totalprice + "," + BaseApplication.basePreferences.readUserId();
                    wxPayPost.order_number = ordernum;
                    wxPayPost.total_fee = totalprice;
                    wxPayPost.execute();
                }else{

                    userpayZfbsqPost.body = "3," + totalprice + "," + BaseApplication.basePreferences.readUserId();
                    userpayZfbsqPost.order_number = ordernum;
                    userpayZfbsqPost.total_amount = totalprice;
                    userpayZfbsqPost.execute();
                }

                break;
        }
    }

    private PostBalancePayOrderNumber payOrderNumber = new PostBalancePayOrderNumber(new AsyCallBack<PostBalancePayOrderNumber.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostBalancePayOrderNumber.Info info) throws Exception {

            // Logs the whole response as JSON before the base class handles it.
            Log.e("微信订单" , new Gson().toJson(info));
            super.onSuccess(toast, type, info);
            ordernum = info.data;
        }
    });

    /**微信统一下单*/
    private WxPayPost wxPayPost = new WxPayPost(new AsyCallBack<WxPayPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, WxPayPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // The app id from the response is stored in WXPayUtils before the payment is started.
            WXPayUtils.APP_ID = info.appid;

            final WXPayUtils.WXPayBuilder wxPayBuilder = new WXPayUtils.WXPayBuilder();
            wxPayBuilder.setAppId(info.appid)
                    .setPartnerId(info.partnerid)
                    .setPrepayId(info.prepayid)
                    .setPackageValue("Sign=WXPay")
                    .setNonceStr(info.noncestr).
                            setTimeStamp(info.timestamp)
                    .setSign(info.sign)
                    .build()
                    .toWXPayNotSign(RechargeActivity.this, info.appid);

        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the server's message once the request ends.
            UtilToast.show(toast);
        }
    });

    /**支付宝支付*/
    private UserpayZfbsqPost userpayZfbsqPost = new UserpayZfbsqPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);

            // The response string is handed to the Alipay helper as the payment order.
            MyALipayUtils aLipayUtils = aLiPayBuilder.build(true);
            aLipayUtils.toALiPay(RechargeActivity.this, s);
        }
    });

    /**
     * Callbacks from the Alipay helper. Success and failure each show a toast and close the
     * screen.
     */
    MyALipayUtils.ALiPayBuilder aLiPayBuilder = new MyALipayUtils.ALiPayBuilder(){
        @Override
        protected void onSuccess() {
            super.onSuccess();
            UtilToast.show("支付成功");
            finish();
        }

        @Override
        protected void onFail(String code) {
            super.onFail(code);

            UtilToast.show("支付失败");
            finish();
        }
    };

}
