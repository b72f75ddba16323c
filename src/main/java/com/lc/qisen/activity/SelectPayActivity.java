/*
 * Lets the user pay an existing goods order by one of three routes, using the order number, price
 * and balance passed in the launching Intent. Tapping a route fills the matching request object
 * held in a field and executes it. Its callback then hands the server reply to WXPayUtils or
 * MyALipayUtils. The balance route first compares amounts, then asks PostMineIsPayment whether a
 * payment password exists before opening PasswordDialogNew. The Alipay result callbacks and
 * onDestroy also finish ConfirmationOrderActivity, so the confirmation screen is closed whenever
 * this one is destroyed.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.alipay.MyALipayUtils;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostMineIsPayment;
import com.lc.qisen.conn.UserpayZfbsqPost;
import com.lc.qisen.conn.WxPayPost;
import com.lc.qisen.dialog.PassWordDialog;
import com.lc.qisen.dialog.PasswordDialogNew;
import com.lc.qisen.fragment.GoodsFragment;
import com.lc.qisen.fragment.SeeFragment;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.wxapi.WXPayUtils;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class SelectPayActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(isClick = true, value = R.id.ll_back)
    private LinearLayout ll_back;
    @BoundView(isClick = true, value = R.id.ll_wx)
    private LinearLayout ll_wx;
    @BoundView(isClick = true, value = R.id.ll_zfb)
    private LinearLayout ll_zfb;
    @BoundView(isClick = true, value = R.id.ll_qb)
    private LinearLayout ll_qb;
    @BoundView(R.id.tv_balance)
    private TextView tv_balance;
    private PassWordDialog dialog;

    private String totalprice;
    private String balance = "";
    private String ordernum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        // Balance and price stay strings here; they are parsed to Float only when the balance
        // route is tapped.
        balance = getIntent().getStringExtra("balance");
        tv_balance.setText("余额（剩余:" + getIntent().getStringExtra("balance") + "）");
        ordernum = getIntent().getStringExtra("order_number");
        totalprice = getIntent().getStringExtra("price");
        // Both listeners are static and may be null, hence the checks; setRefresh2 is called on
        // each one that is set.
        if (SeeFragment.refreshListener != null) {
            SeeFragment.refreshListener.setRefresh2();
        }
        if (GoodsFragment.refreshListener != null) {
            GoodsFragment.refreshListener.setRefresh2();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Class.toString() gives the same text for the same class, so this tests whether
                // the activity BaseApplication reports as current is MyOrderActivity; if so,
                // closing this screen alone is enough.
                String cla = BaseApplication.INSTANCE.currentActivity().getClass().toString();
                if (cla.equals(MyOrderActivity.class.toString())) {
                    finish();
                } else {
                    // Otherwise the confirmation screen, the order list and this screen are
                    // finished, then a fresh MyOrderActivity is started with type "1".
                    BaseApplication.INSTANCE.finishActivity(ConfirmationOrderActivity.class, MyOrderActivity.class, SelectPayActivity.class);
                    startActivity(new Intent(this, MyOrderActivity.class).putExtra("type", "1"));

                    // Any exception from fetching or casting the MainActivity callback is
                    // swallowed, so the back navigation above still stands.
                    try {
                        ((MainActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(MainActivity.class)).onMy();
                    } catch (Exception e) {
                    }

                }
                break;
            case R.id.ll_wx:
                // payload: payment kind, amount, user id
                wxPayPost.attach = "1," + totalprice + "," + BaseApplication.basePreferences.readUserId();
                // Example: totalprice "12.50" and user id "88" give the attach "1,12.50,88"; the
                // same field object is reused, so each tap overwrites the previous values before
                // execute.
                wxPayPost.order_number = ordernum;
                wxPayPost.total_fee = totalprice;
                wxPayPost.execute();
                break;
            case R.id.ll_zfb:
                // The Alipay body uses the same kind-1 layout as the WX attach.
                userpayZfbsqPost.body = "1," + totalprice + "," + BaseApplication.basePreferences.readUserId();
                userpayZfbsqPost.order_number = ordernum;
                userpayZfbsqPost.total_amount = totalprice;
                userpayZfbsqPost.execute(false);
                break;
            case R.id.ll_qb:
                // Example: price "30" against balance "25.5" gives 30 > 25.5, so only the shortage
                // toast shows; equal amounts go on to the password check.
                if (Float.valueOf(totalprice) > Float.valueOf(balance)) {
                    UtilToast.show("余额不足，请充值");
                } else {

                    new PostMineIsPayment(new AsyCallBack<PostMineIsPayment.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, PostMineIsPayment.Info info) throws Exception {
                            // A status of "1" means no payment password is set, so no dialog
                            // opens; any other status opens it.
                            if (info.status.equals("1")) {
                                UtilToast.show("还未设置支付密码");
                            } else {
                                // The dialog gets the label "商品" and the kind-1 payload with the
                                // order number appended, e.g. "1,30,88," followed by the order
                                // number.
                                new PasswordDialogNew(SelectPayActivity.this, "商品", "1,"+totalprice+"," + BaseApplication.basePreferences.readUserId()+","+ ordernum).show();
                            }
                        }
                    }).execute();
                }
                break;
        }
    }

    /**
     * Built once as a field, so this callback serves every WX tap on this screen.
     */
    private WxPayPost wxPayPost = new WxPayPost(new AsyCallBack<WxPayPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, WxPayPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // APP_ID is static on WXPayUtils and is overwritten with each reply's appid before
            // payment starts.
            WXPayUtils.APP_ID = info.appid;
            WXPayUtils.WXPayBuilder wxPayBuilder = new WXPayUtils.WXPayBuilder();
            // Every value comes from the server reply except "Sign=WXPay", the fixed package value
            // the WeChat Android SDK expects.
            wxPayBuilder.setAppId(info.appid)
                    .setPartnerId(info.partnerid)
                    .setPrepayId(info.prepayid)
                    .setPackageValue("Sign=WXPay")
                    .setNonceStr(info.noncestr)
                    .setTimeStamp(info.timestamp)
                    .setSign(info.sign)
                    .build()
                    .toWXPayNotSign(SelectPayActivity.this, info.appid);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows whatever toast text the request ends with.
            UtilToast.show(toast);
        }
    });

    private UserpayZfbsqPost userpayZfbsqPost = new UserpayZfbsqPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String info) throws Exception {
            super.onSuccess(toast, type, info);
            // aLiPayBuilder is declared after this field, but it is read only when the callback
            // runs, after construction has set every field; the reply string goes to toALiPay
            // unchanged.
            MyALipayUtils myALipayUtils = aLiPayBuilder.build(true);
            myALipayUtils.toALiPay(SelectPayActivity.this, info);
        }
    });

    /**
     * After either Alipay result this toasts, finishes the confirmation screen and closes this
     * one.
     */
    MyALipayUtils.ALiPayBuilder aLiPayBuilder = new MyALipayUtils.ALiPayBuilder() {

        @Override
        protected void onSuccess() {
            super.onSuccess();
            UtilToast.show("支付成功");
            BaseApplication.INSTANCE.finishActivity(ConfirmationOrderActivity.class);
            finish();

        }

        @Override
        protected void onFail(String code) {
            super.onFail(code);
            UtilToast.show("支付失败");
            BaseApplication.INSTANCE.finishActivity(ConfirmationOrderActivity.class);
            finish();

        }
    };


    @Override
    public void onBack(View v) {
       super.onBack(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen by any path also finishes ConfirmationOrderActivity.
        BaseApplication.INSTANCE.finishActivity(ConfirmationOrderActivity.class);
    }

}
