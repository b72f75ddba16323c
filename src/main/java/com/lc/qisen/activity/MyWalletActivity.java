/*
 * Shows the wallet balance for either a user or a shop account, depending on the "uid" intent
 * extra. onCreate chooses which stored id to send, runs PostWalletIndex once and wires the four
 * entry rows. The response callback fills the balance views and caches charge, prompt and the two
 * balances in fields that the withdrawal row later forwards. The public static refreshListener
 * lets other code re-run the wallet request while an instance is alive, and onDestroy removes it
 * only if it is still this instance's listener.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostWalletIndex;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity
{
    //根据这里的标识来判断提现处
    private String uid = "";
    /**
     * Holds the user id when uid is "user" and the shop id otherwise, and is handed to both record
     * screens.
     */
    private String user_id;
    @BoundView(R.id.tv_money_top)
    private TextView tv_money_top;
    @BoundView(R.id.tv_money)
    private TextView tv_money;

    /**
     * These four values come from the wallet response and stay null until the first onSuccess, so
     * a withdrawal tap before then forwards nulls.
     */
    private String charge;
    private String prompt;
    private String all;
    private String money;


    @BoundView(R.id.ll_tixian)
    private LinearLayout ll_tixian;
    @BoundView(R.id.ll_recharge)
    private LinearLayout ll_recharge;
    @BoundView(R.id.ll_shouru)
    private LinearLayout ll_shouru;
    @BoundView(R.id.ll_xiaofei)
    private LinearLayout ll_xiaofei;


    private PostWalletIndex postWalletIndex = new PostWalletIndex(new AsyCallBack<PostWalletIndex.Info>()
    {
        @Override
        public void onSuccess(String toast, int type, PostWalletIndex.Info info) throws Exception
        {
            super.onSuccess(toast, type, info);
            charge = info.charge;
            prompt = info.prompt;
            all = info.all_balance;
            money = info.balance;
            // A user account shows only the plain balance, while any other uid value shows the
            // total balance on the top line and the withdrawable amount below it.
            if (uid.equals("user"))
            {
                tv_money.setText(info.balance);
            } else
            {
                tv_money_top.setText("钱包余额（" + info.all_balance + ")");
                tv_money.setText("可提现： " + info.balance);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setTitleName("我的钱包");
        //uid为user时是用户，否则是商家
        uid = getIntent().getStringExtra("uid");
        // The uid value decides both which stored id is sent and whether the recharge row is
        // shown, and only "user" gets recharge.
        if (uid.equals("user"))
        {
            user_id = BaseApplication.basePreferences.readUserId();
            postWalletIndex.user_id = BaseApplication.basePreferences.readUserId();
            ll_recharge.setVisibility(View.VISIBLE);
        } else
        {
            user_id = BaseApplication.basePreferences.readShopId();
            postWalletIndex.user_id = BaseApplication.basePreferences.readShopId();
            ll_recharge.setVisibility(View.GONE);
        }
        Log.e("WalletAct", "userid: " + BaseApplication.basePreferences.readUserId() + "  shopid: " + BaseApplication.basePreferences.readShopId());
        // The request is started before the click listeners are set, and its result updates the
        // views asynchronously.
        postWalletIndex.execute();

        ll_tixian.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The withdrawal screen receives whatever the last response cached, plus the uid
                // extra read again from the intent.
                startActivity(new Intent(context, CashWithdrawalActivity.class).putExtra("prompt", prompt).putExtra("charge", charge).putExtra("uid", getIntent().getStringExtra("uid")).putExtra("money", money).putExtra("all", all));
            }
        });

        ll_recharge.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(context, RechargeActivity.class));
            }
        });

        ll_shouru.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The income row opens PrizeRecordActivity2, while the spending row below opens
                // PrizeRecordActivity with a fixed type of "2".
                startActivity(new Intent(context, PrizeRecordActivity2.class).putExtra("user_id", user_id).putExtra("uid",uid));
            }
        });

        ll_xiaofei.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(context, PrizeRecordActivity.class).putExtra("type", "2").putExtra("uid", getIntent().getStringExtra("uid")).putExtra("user_id", user_id));
            }
        });

        // Storing the listener in both fields lets onDestroy tell whether a later instance has
        // since replaced the static one.
        refreshListener = ownRefreshListener = new RefreshListener()
        {
            @Override
            public void setRefresh()
            {
                postWalletIndex.execute();
            }
        };

    }

    private RefreshListener ownRefreshListener;

    @Override
    protected void onDestroy()
    {
        // If a newer MyWalletActivity has registered its own listener, destroying this older
        // instance leaves that newer listener in place.
        if (refreshListener == ownRefreshListener)
        {
            refreshListener = null;
        }
        super.onDestroy();
    }

    /**
     * This field is static, so it is shared by every instance; it starts as null and returns to
     * null when its owning instance is destroyed.
     */
    public static RefreshListener refreshListener;

    /**
     * The class is an inner, non-static class, so each listener is tied to the MyWalletActivity
     * that created it and calls that activity's postWalletIndex.
     */
    public abstract class RefreshListener
    {
        //定义抽象方法
        public abstract void setRefresh();
    }
}
