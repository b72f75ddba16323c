/*
 * Runs a withdrawal form for either a user or a shop, chosen by the "uid" intent extra, and shows
 * the balance, fee rate and prompt passed in the intent. Submitting checks the amount, real name
 * and account. The second method submits at once with no openid. The first method first requests
 * WeChat authorization, and its result arrives through EventBus in onEventMainThread, which then
 * submits with the returned openid. The EventBus registration in onCreate and removal in onDestroy
 * bracket that exchange.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostWithdraw;
import com.lc.qisen.event.Event;
import com.lc.qisen.event.EventbusCaseCode;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.MoneyEditText;
import com.lc.qisen.wxapi.WXLoginBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Note:提现
 */
public class CashWithdrawalActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_money)
    private TextView tv_money;
    @BoundView(value = R.id.tv_all, isClick = true)
    private TextView tv_all;
    @BoundView(R.id.tv_tsy)
    private TextView tv_tsy;
    @BoundView(R.id.et_money)
    private MoneyEditText et_money;
    @BoundView(R.id.tv_sxf)
    private TextView tv_sxf;
    @BoundView(value = R.id.ll_weixin, isClick = true)
    private LinearLayout ll_weixin;
    @BoundView(value = R.id.ll_zhifub, isClick = true)
    private LinearLayout ll_zhifub;
    @BoundView(R.id.et_number)
    private EditText et_number;
    @BoundView(R.id.et_name)
    private EditText et_name;
    @BoundView(value = R.id.tv_submit, isClick = true)
    private TextView tv_submit;
    @BoundView(R.id.tv_prompt)
    private TextView tv_prompt;
    /**
     * money is the withdrawable balance from the intent, used by the "all" button and the balance
     * check.
     */
    private String money = "";
    /**
     * way defaults to "1", the ll_weixin option, and becomes "2" when ll_zhifub is tapped.
     */
    private String way = "1";
    /**
     * type is "1" for a user and "2" for a shop. uid is then read from preferences as the user id
     * or the shop id.
     */
    private String type = "";
    private String uid = "";
    /**
     * charge is the fee rate as a fraction string, such as "0.05", and "0" hides the fee line.
     */
    private String charge = "";
    private String all = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdrawal);
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 软键盘弹出时调整布局
        setTitleName("提现");
        setRightName("提现记录");
        money = getIntent().getStringExtra("money");
        charge = getIntent().getStringExtra("charge");
        tv_prompt.setText(getIntent().getStringExtra("prompt"));
        all = getIntent().getStringExtra("all");
        // The "uid" extra must be present, because equals is called on it. Only "user" selects the
        // user branch, and any other value is treated as a shop.
        if (getIntent().getStringExtra("uid").equals("user")) {//如果是用户
            String content = "<font color=\"#595959\">钱包余额</font>" + "￥" + money;
            tv_money.setText(Html.fromHtml(content));
            tv_sxf.setVisibility(View.GONE);
            uid = BaseApplication.basePreferences.readUserId();
            type = "1";
            if (charge.equals("0")) {
                tv_sxf.setVisibility(View.INVISIBLE);
            } else {
                tv_sxf.setVisibility(View.VISIBLE);
                tv_sxf.setVisibility(View.VISIBLE);
                // For charge "0.05", 0.05f * 100 is 5.0, which is cast to 5 and shown as "5%".
                tv_sxf.setText(Html.fromHtml("平台扣除" + "<big><font color=#4783EB>" + (int) (Float.valueOf(charge) * 100) + "%<font/></big>" + "手续费"));
            }
        } else {//商家
            tv_tsy.setVisibility(View.VISIBLE);
            // A shop sees the total balance and the withdrawable amount separately.
            String content = "<font color=\"#595959\">钱包余额" + all+ "元，可提现余额：</font>" + "￥" + money;
            tv_money.setText(Html.fromHtml(content));
            type = "2";
            uid = BaseApplication.basePreferences.readShopId();
            if (charge.equals("0")) {
                tv_sxf.setVisibility(View.INVISIBLE);
            } else {
                tv_sxf.setVisibility(View.VISIBLE);
                tv_sxf.setVisibility(View.VISIBLE);
                tv_sxf.setText(Html.fromHtml("平台扣除" + "<big><font color=#4783EB>" + (int) (Float.valueOf(charge) * 100) + "%<font/></big>" + "手续费"));
            }
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The record screen gets the same uid extra along with type "3".
        startActivity(new Intent(context, PrizeRecordActivity.class).putExtra("uid", getIntent().getStringExtra("uid")).putExtra("type", "3"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_weixin:
                way = "1";
                ((ImageView) ll_weixin.getChildAt(2)).setImageResource(R.mipmap.gwc_duihao);
                ((ImageView) ll_zhifub.getChildAt(2)).setImageResource(R.mipmap.gwc_buxuan);
                break;
            case R.id.ll_zhifub:
                way = "2";
                ((ImageView) ll_zhifub.getChildAt(2)).setImageResource(R.mipmap.gwc_duihao);
                ((ImageView) ll_weixin.getChildAt(2)).setImageResource(R.mipmap.gwc_buxuan);
                break;
            case R.id.tv_all:
                // This fills in the whole withdrawable balance.
                et_money.setText(money);
                break;
            case R.id.tv_submit:
                String number = et_money.getText().toString().trim();
                String num = et_number.getText().toString().trim();
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    UtilToast.show("请输入金额");
                } else {
                    if (getIntent().getStringExtra("uid").equals("user")) {
                        // The minimum withdrawal is 1 for a user and 10 for a shop.
                        if (Double.parseDouble(number) < 1) {
                            UtilToast.show("提现金额不能低于1元");
                            return;
                        }
                    } else {
                        if (Double.parseDouble(number) < 10) {
                            UtilToast.show("提现金额不能低于10元");
                            return;
                        }
                    }
                    // "12." parses as 12.0 and passes the minimum check, so it is rejected here
                    // instead.
                    if (number.endsWith(".")) {
                        UtilToast.show("提现金额错误");
                        return;
                    }
                    try {
                        // If money cannot be parsed, the exception is swallowed and the balance
                        // check is skipped.
                        if (Double.parseDouble(number) > Double.parseDouble(money)) {
                            UtilToast.show("可用余额不足");
                            return;
                        }
                    } catch (Exception e) {

                    }
                    if (TextUtils.isEmpty(name)) {
                        UtilToast.show("请输入真实姓名");
                        return;
                    }

                    if (TextUtils.isEmpty(num)) {
                        UtilToast.show("请输入提现账号");
                    } else {
                        // On the WeChat branch nothing is submitted yet. The submission happens in
                        // onEventMainThread after authorization returns.
                        if (way.equals("1")) {
                            wxLogin();
                        } else {
                            withDraw(number, num, name, "");
                        }

                    }
                }
                break;
        }
    }

    private void withDraw(String number, String num, String name, String openid) {
        // The fee is sent as the float's string plus "%". For example, "0.05" becomes "5.0%",
        // unlike the whole number shown on screen.
        new PostWithdraw(uid, number, way, num, name, type, (Float.valueOf(charge) * 100) + "%", openid, new AsyCallBack() {
            @Override
            public void onSuccess(String toast, int type, Object o) throws Exception {
                super.onSuccess(toast, type, o);
                // On success the screen closes, and the wallet screen is told to refresh if it has
                // set its static listener.
                finish();
                if (MyWalletActivity.refreshListener != null) {
                    MyWalletActivity.refreshListener.setRefresh();
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // The toast text received in onEnd is shown to the user.
                UtilToast.show(toast);
            }
        }).execute();
    }

    /**
     * 微信授权
     */
    public void wxLogin() {
        if (!BaseApplication.mWxApi.isWXAppInstalled()) {
            UtilToast.show("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // This state value is sent with the request and returned with the authorization result.
        req.state = "diandi_wx_login";
        BaseApplication.mWxApi.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // 微信授权结果
        if (event.getCode() == EventbusCaseCode.EventCode.LOGIN_SUCCESS) {
            // The form fields are read again at this point, so whatever they hold now is what gets
            // submitted, without running the checks from onClick again.
            WXLoginBean result = (WXLoginBean) event.getData();
            Log.e("aaaaaaaaaa", result.getOpenId());
            withDraw(et_money.getText().toString().trim(), et_number.getText().toString().trim(), et_name.getText().toString().trim(), result.getOpenId());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later login events from reaching this closed screen.
        EventBus.getDefault().unregister(this);
    }
}
