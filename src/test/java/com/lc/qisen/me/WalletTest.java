/*
 * Covers the growth record with its invite bonus, the wallet balance and its record lists, and the
 * shop's wallet reached from the merchant workbench. Accounts, invitees and wallet records are
 * seeded into the backend store before the screens are opened. Then balances, list rows and toasts
 * are checked. The same screens show the shop's own data when they are entered from the workbench.
 */
package com.lc.qisen.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.lc.qisen.R;
import com.lc.qisen.activity.CashWithdrawalActivity;
import com.lc.qisen.activity.GrowthRecordActivity;
import com.lc.qisen.activity.MyWalletActivity;
import com.lc.qisen.activity.PrizeRecordActivity;
import com.lc.qisen.activity.PrizeRecordActivity2;

import org.junit.Test;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;

/**
 * Growth record and invites, wallet and records (user and shop).
 */
public class WalletTest extends MeTest {

    @Test
    public void growthRecordClaimsTheInviteBonusOnce() {
        Row user = customer("13800000001", "abc123");
        // Three invitees, with phones ending in 2 to 4, registered with the user's code.
        for (int i = 2; i <= 4; i++) {
            invitee(user, "1380000000" + i);
        }
        me(user);
        tap(R.id.ll_changzhang);
        GrowthRecordActivity growth = follow(GrowthRecordActivity.class);
        assertEquals("1", text(growth, R.id.tv_number));
        // The invite code is "QS" followed by the id padded to four digits, so id 7 gives
        // "QS0007".
        assertEquals(String.format("QS%04d", Integer.parseInt(user.str("id"))), text(growth, R.id.tv_yqm));
        assertEquals("3人", text(growth, R.id.tv_person_num));
        // The list holds one child per invitee.
        assertEquals(3, ((LinearLayout) growth.findViewById(R.id.ll_add)).getChildCount());

        click(growth, R.id.tv_lingqu);
        assertEquals("奖金已存入到您的钱包", toast());
        // A second claim pays nothing more: the balance stays at 10.00 and there is one wallet
        // record.
        click(growth, R.id.tv_lingqu);
        assertEquals("10.00", user.str("balance"));
        assertEquals(1, backend.store.all("wallet_records").size());
        click(growth, R.id.tv_more);
        assertEquals("没有更多了", toast());

        click(growth, R.id.right_container);
        // The share dialog lists channels, and the first one needs the WeChat client.
        RecyclerView channels = dialog().findViewById(R.id.recycler_share);
        click(channels.getChildAt(0).findViewById(R.id.container));
        assertEquals("您还未安装微信客户端", toast());

        // From the workbench the record is the shop's: its invitees and its bonus.
        Row shop = merchant("13900000001");
        for (int i = 5; i <= 8; i++) {
            invitee(shop, "1380000000" + i);
        }
        // The shop has four invitees of its own, and the workbench's progress bar opens the growth
        // record.
        click(workbench(shop), R.id.myProgressBar);
        growth = follow(GrowthRecordActivity.class);
        // The record now lists the shop's four invitees, not the customer's three.
        assertEquals(4, ((LinearLayout) growth.findViewById(R.id.ll_add)).getChildCount());
        click(growth, R.id.tv_lingqu);
        // The bonus goes to the shop's balance.
        assertEquals("10.00", shop.str("balance"));
    }

    @Test
    public void walletBalanceAndRecords() {
        Row user = customer("13800000001", "abc123").with("balance", "88.00");
        // One spend and two incomes, each one shown only in its own list.
        record(user, "-20.00", "余额支付");
        record(user, "30.00", "信息赏金");
        record(user, "10.00", "邀请奖励");
        me(user);
        tap(R.id.ll_qb);
        MyWalletActivity wallet = follow(MyWalletActivity.class);
        assertEquals("88.00", text(wallet, R.id.tv_money));

        click(wallet, R.id.ll_xiaofei);
        // Spending shows only the negative record, with its title repeated as the label.
        assertEquals("余额支付 余额支付: -20.00;", rows(follow(PrizeRecordActivity.class)));
        click(wallet, R.id.ll_shouru);
        PrizeRecordActivity2 income = follow(PrizeRecordActivity2.class);
        // Income shows only "信息赏金", with a plus sign.
        assertEquals("信息赏金 +30.00;", rows(income));
        click(income, R.id.tv_goods);
        // The goods tab of income has no rows.
        assertEquals("", rows(income));
        // The Me tab view is still held, so its prize entry can be tapped after the wallet
        // screens.
        tap(R.id.ll_hj);
        assertEquals("邀请奖励 获奖金额:￥10.00;", rows(follow(PrizeRecordActivity.class)));
    }

    @Test
    public void shopWalletShowsTotalAndWithdrawable() {
        Row shop = merchant("13900000001").with("balance", "120.00");
        // A withdrawal of 30.00 with status 1 counts toward the total but cannot be withdrawn.
        backend.store.insert("withdrawals", new Row().with("user_id", shop.str("id")).with("money", "30.00").with("status", "1"));
        record(shop, "120.00", "订单收入");
        Activity bench = workbench(customer("13800000001", "abc123"), shop);
        click(bench, R.id.ll_qb);
        MyWalletActivity wallet = follow(MyWalletActivity.class);
        // The total is the balance of 120.00 plus the 30.00 withdrawal, which gives 150.00.
        assertEquals("钱包余额（150.00)", text(wallet, R.id.tv_money_top));
        assertEquals("可提现： 120.00", text(wallet, R.id.tv_money));
        click(wallet, R.id.ll_shouru);
        assertEquals("订单收入 +120.00;", rows(follow(PrizeRecordActivity2.class)));
        click(wallet, R.id.ll_tixian);
        CashWithdrawalActivity cash = follow(CashWithdrawalActivity.class);
        type(cash, R.id.et_money, "5");
        click(cash, R.id.tv_submit);
        // The shop's minimum withdrawal is 10, while a customer's minimum is 1.
        assertEquals("提现金额不能低于10元", toast());
    }

    /**
     * Adds one wallet record for the user. The title and the signed money string are shown as they
     * are stored.
     */
    private void record(Row user, String money, String title) {
        backend.store.insert("wallet_records", new Row().with("user_id", user.str("id")).with("money", money).with("title", title));
    }
}
