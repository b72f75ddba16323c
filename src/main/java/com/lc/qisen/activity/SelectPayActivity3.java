/*
 * Takes payment of the amount passed as the totalprice extra, by WX or Alipay only, with the
 * balance route hidden. On creation it sends the id extra to PostBalancePayOrderNumber. That
 * request's success callback stores the order number, the amount and an attach payload chosen by
 * the type extra. A tap on either route copies those three fields into its shared request object
 * and executes it. The replies go to WXPayUtils or MyALipayUtils, and either Alipay result closes
 * the screen.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.alipay.MyALipayUtils;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostBalancePayOrderNumber;
import com.lc.qisen.conn.UserpayZfbsqPost;
import com.lc.qisen.conn.WxPayPost;
import com.lc.qisen.dialog.PassWordDialog;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.wxapi.WXPayUtils;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class SelectPayActivity3 extends BaseActivity implements View.OnClickListener {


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
    /**
     * Bound only so this separator can be hidden along with the balance row.
     */
    @BoundView(R.id.view)
    private View view;
    private PassWordDialog dialog;

    private String totalprice;

    private String cont_id;
    private String order_number;

    private String type_flay;
    /**
     * Stays empty unless the type extra is "1" or "2" when the order-number reply arrives.
     */
    private String attach = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        // balance payment is not offered here
        ll_qb.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        type_flay = getIntent().getStringExtra("type");
        // The id extra is sent as the user id of the order-number request and later goes into the
        // payload as well.
        payOrderNumber.user_id = getIntent().getStringExtra("id");
        payOrderNumber.execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();

                break;
            case R.id.ll_wx:
                // attach, order_number and totalprice are set only by payOrderNumber's success
                // callback, so before it runs they hold their initial values.
                wxPayPost.attach = attach;
                wxPayPost.order_number = order_number;
                wxPayPost.total_fee = totalprice;
                wxPayPost.execute();
                break;
            case R.id.ll_zfb:
                userpayZfbsqPost.body = attach;
                userpayZfbsqPost.order_number = order_number;
                userpayZfbsqPost.total_amount = totalprice;
                userpayZfbsqPost.execute();
                break;

        }
    }

    private WxPayPost wxPayPost = new WxPayPost(new AsyCallBack<WxPayPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, WxPayPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // APP_ID is static, so each reply's appid replaces the last.
            WXPayUtils.APP_ID = info.appid;
            WXPayUtils.WXPayBuilder wxPayBuilder = new WXPayUtils.WXPayBuilder();
            wxPayBuilder.setAppId(info.appid)
                    .setPartnerId(info.partnerid)
                    .setPrepayId(info.prepayid)
                    .setPackageValue("Sign=WXPay")
                    .setNonceStr(info.noncestr)
                    .setTimeStamp(info.timestamp)
                    .setSign(info.sign)
                    .build()
                    .toWXPayNotSign(SelectPayActivity3.this, info.appid);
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
            // This runs after construction, so aLiPayBuilder is set; the reply string goes to
            // toALiPay unchanged.
            MyALipayUtils myALipayUtils = aLiPayBuilder.build(true);
            myALipayUtils.toALiPay(SelectPayActivity3.this, info);
        }
    });

    private PostBalancePayOrderNumber payOrderNumber = new PostBalancePayOrderNumber(new AsyCallBack<PostBalancePayOrderNumber.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostBalancePayOrderNumber.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Types "1" and "2" both start a kind-4 payload from the totalprice and id extras,
            // which are read again here; for type "1", totalprice "15" and id "88" give "4,15,88".
            if (type_flay.equals("1")) {
                attach = "4," + getIntent().getStringExtra("totalprice") + "," + getIntent().getStringExtra("id");
            } else if (type_flay.equals("2")) {
                attach = "4," + getIntent().getStringExtra("totalprice") + "，" + getIntent().getStringExtra("id");
            }
            totalprice = getIntent().getStringExtra("totalprice");
            // info.data is the order number that both payment routes send.
            order_number = info.data;
        }
    });

    /**
     * Either result toasts and closes this screen; nothing else is finished.
     */
    MyALipayUtils.ALiPayBuilder aLiPayBuilder = new MyALipayUtils.ALiPayBuilder() {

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
