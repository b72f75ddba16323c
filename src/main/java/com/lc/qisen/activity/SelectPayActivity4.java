/*
 * Shows a payment picker with Alipay and WeChat Pay, plus a balance option that is made visible
 * only when the "type" extra is "2". onCreate reads the order details from intent extras and
 * starts a request whose callback stores the user's balance and a settlement order number. The
 * Alipay and WeChat clicks wait for that order number and show a toast until it arrives. Each then
 * sends a comma-joined string of a leading "2", the price, the logged-in user id, cont_id and id.
 * Its success callback passes the server reply to the matching SDK helper. The balance option
 * compares amounts locally, checks that a payment password exists, then opens a password dialog
 * carrying the order data.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.alipay.MyALipayUtils;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostBalancePayOrderNumber;
import com.lc.qisen.conn.PostMineIsPayment;
import com.lc.qisen.conn.UserpayZfbsqPost;
import com.lc.qisen.conn.WxPayPost;
import com.lc.qisen.dialog.PassWordDialog;
import com.lc.qisen.dialog.PasswordDialogNew;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.wxapi.WXPayUtils;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class SelectPayActivity4 extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.ll_back)
    private LinearLayout ll_back;

    @BoundView(R.id.tv_balance)
    private TextView tv_balance;

    @BoundView(isClick = true, value = R.id.ll_zfb)
    private LinearLayout ll_zfb;

    @BoundView(isClick = true, value = R.id.ll_wx)
    private LinearLayout ll_wx;

    @BoundView(isClick = true, value = R.id.ll_qb)
    private LinearLayout ll_qb;

    @BoundView(R.id.view)
    private View view;

    /**
     * Stays empty until the order-number request returns, and the balance click does nothing while
     * it is empty.
     */
    private String balance = "";
    private String content = "";
    private String cont_id;
    private String totalprice;
    private String id;
    private String type = "";

    private PassWordDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment1);

        cont_id = getIntent().getStringExtra("cont_id");
        totalprice = getIntent().getStringExtra("totalprice");
        id = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");

        // The request is keyed by the "id" extra, not by the logged-in user id that the gateway
        // strings read from preferences.
        payOrderNumber.user_id = id;
        // Runs asynchronously, so order_number stays null and balance stays empty until the
        // callback below fills them.
        payOrderNumber.execute();

        if (type.equals("2")) {
            // 仅 type 为 2 时显示余额支付
            ll_qb.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_zfb:
                // order_number is null until the payOrderNumber callback sets it, so a tap before
                // then only shows a wait message.
                if (order_number == null) {
                    UtilToast.show("订单信息获取中，请稍后");
                    break;
                }
                // Example: price "10.00", logged-in user "7", cont_id "3" and id "5" give the body
                // "2,10.00,7,3,5".
                userpayZfbsqPost.body = "2," + totalprice + "," + BaseApplication.basePreferences.readUserId() + "," + cont_id + "," + id;
                userpayZfbsqPost.order_number = order_number;
                userpayZfbsqPost.total_amount = totalprice;
                userpayZfbsqPost.execute();
                break;
            case R.id.ll_wx:
                if (order_number == null) {
                    UtilToast.show("订单信息获取中，请稍后");
                    break;
                }
                // Same five-part string as the Alipay body, sent here as the WeChat attach value.
                wxPayPost.attach = "2," + totalprice + "," + BaseApplication.basePreferences.readUserId() + "," + cont_id + "," + id;
                wxPayPost.order_number = order_number;
                wxPayPost.total_fee = totalprice;
                wxPayPost.execute();
                break;
            case R.id.ll_qb:
                // Ignores the tap silently if the balance has not been loaded yet.
                if (TextUtils.isEmpty(balance)) {
                    break;
                }
                // Both strings must parse as decimal numbers. Price 12.5 against balance 10 shows
                // the insufficient-balance toast, while equal values go on to the password check.
                if (Float.valueOf(totalprice) > Float.valueOf(balance)) {
                    UtilToast.show("余额不足，请充值");
                } else {
                    new PostMineIsPayment(new AsyCallBack<PostMineIsPayment.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, PostMineIsPayment.Info info) throws Exception {
                            // Status "1" means no payment password has been set, and the user only
                            // gets a toast. Any other status opens the password dialog.
                            if (info.status.equals("1")) {
                                UtilToast.show("还未设置支付密码");
                            } else {
                                // The dialog data has id twice. For price "10", id "5", cont_id
                                // "3" and order "A1" it is "2,10,5,3,5,A1".
                                new PasswordDialogNew(SelectPayActivity4.this,"信息","2," + totalprice + "," + id + "," +cont_id  + "," + id + "," + order_number,content).show();
                            }
                        }
                    }).execute();
                }
                break;
        }
    }

    /**
     * Field initializers run before onCreate, so this request and the two below exist before any
     * click can reach them.
     */
    private WxPayPost wxPayPost = new WxPayPost(new AsyCallBack<WxPayPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, WxPayPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            WXPayUtils.APP_ID = info.appid;
            WXPayUtils.WXPayBuilder wxPayBuilder = new WXPayUtils.WXPayBuilder();
            wxPayBuilder
                    .setAppId(info.appid)
                    .setPartnerId(info.partnerid)
                    .setPrepayId(info.prepayid)
                    .setPackageValue("Sign=WXPay")
                    .setNonceStr(info.noncestr)
                    .setTimeStamp(info.timestamp)
                    .setSign(info.sign)
                    .build()
                    .toWXPayNotSign(SelectPayActivity4.this, info.appid);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the server's message whenever the request ends.
            UtilToast.show(toast);
        }
    });


    private UserpayZfbsqPost userpayZfbsqPost = new UserpayZfbsqPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            // The builder defined at the bottom of the class supplies the success and failure
            // handlers for this Alipay launch.
            MyALipayUtils aLiPayUtils = aLiPayBuilder.build(true);
            aLiPayUtils.toALiPay(SelectPayActivity4.this, s);
        }
    });

    //获取余额  支付结算单号
    private PostBalancePayOrderNumber payOrderNumber = new PostBalancePayOrderNumber(new AsyCallBack<PostBalancePayOrderNumber.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostBalancePayOrderNumber.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            balance = info.balance;
            tv_balance.setText("余额（剩余:" + info.balance + "）");
            // The settlement order number arrives in info.data and unblocks the two gateway
            // clicks.
            order_number = info.data;
        }
    });


    private String order_number;

    /**
     * Both outcomes show a toast and close the screen, so the user returns to the previous screen
     * either way.
     */
    MyALipayUtils.ALiPayBuilder aLiPayBuilder = new MyALipayUtils.ALiPayBuilder() {
        @Override
        protected void onSuccess() {
            super.onSuccess();
            UtilToast.show("发布成功");
            finish();
        }

        @Override
        protected void onFail(String code) {
            super.onFail(code);
            UtilToast.show("发布失败");
            finish();
        }
    };


}
