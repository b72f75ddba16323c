/*
 * Drives the wallet's money screens from the Me tab of a logged-in customer and checks the toasts
 * each input produces and what the backend store holds afterwards. Recharge is tried by WeChat,
 * with no client installed, and by Alipay, and neither payment completes. A WeChat cancel is fed
 * straight to the payment entry screen. Withdrawal is checked field by field, then debited, and
 * finally read back from the record list.
 */
package com.lc.qisen.me;

import com.lc.qisen.R;
import com.lc.qisen.activity.CashWithdrawalActivity;
import com.lc.qisen.activity.MyWalletActivity;
import com.lc.qisen.activity.PrizeRecordActivity;
import com.lc.qisen.activity.RechargeActivity;

import com.lc.qisen.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Recharge (WeChat and Alipay, unpaid here), withdraw.
 */
public class MoneyTest extends MeTest {

    @Test
    public void rechargeChecksTheAmountAndStaysUnpaid() {
        // A new customer starts with a balance of "0.00", which the last assertion relies on.
        Row user = customer("13800000001", "abc123");
        me(user);
        tap(R.id.ll_qb);
        click(follow(MyWalletActivity.class), R.id.ll_recharge);
        RechargeActivity recharge = follow(RechargeActivity.class);
        click(recharge, R.id.tv_submit);
        assertEquals("请输入金额", toast());
        // A zero amount is rejected before any order is made.
        type(recharge, R.id.et_money, "0");
        click(recharge, R.id.tv_submit);
        assertEquals("提现金额不能为0", toast());
        // A trailing dot, as in "50.", counts as a malformed amount and is not read as 50.
        type(recharge, R.id.et_money, "50.");
        click(recharge, R.id.tv_submit);
        assertEquals("提现金额错误", toast());

        type(recharge, R.id.et_money, "50");
        click(recharge, R.id.tv_submit);
        assertEquals("您还未安装微信客户端", toast());
        // Even though WeChat is missing, the backend holds a WeChat order for 50 with the user's
        // id in its body, and it stays unpaid.
        Row order = backend.store.all("pay_orders").get(0);
        assertEquals("wechat 3,50," + user.str("id") + " unpaid", order.str("way") + " " + order.str("body") + " " + order.str("status"));

        click(recharge, R.id.ll_zhifub);
        click(recharge, R.id.tv_submit);
        // The Alipay attempt fails on its own, so the test waits until the recharge screen closes
        // before reading its toast.
        until(recharge::isFinishing);
        assertEquals("支付失败", toast());
        assertEquals("alipay unpaid", backend.store.all("pay_orders").get(1).str("way") + " " + backend.store.all("pay_orders").get(1).str("status"));
        // Neither failed order credited the account.
        assertEquals("0.00", user.str("balance"));
    }

    @Test
    public void aCancelledWeChatRechargeClosesTheRechargeScreens() {
        me(customer("13800000001", "abc123"));
        tap(R.id.ll_qb);
        MyWalletActivity wallet = follow(MyWalletActivity.class);
        click(wallet, R.id.ll_recharge);
        RechargeActivity recharge = follow(RechargeActivity.class);
        // What WeChat reports back when the user cancels its payment.
        PayResp cancel = new PayResp();
        // This is the code the WeChat SDK reports when the user cancels a payment.
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The entry screen is built directly and handed the response, as the SDK would do after a
        // payment attempt.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(cancel);
        assertEquals("取消支付", toast());
        // A cancel closes both the recharge screen and the wallet under it.
        assertTrue(recharge.isFinishing() && wallet.isFinishing());
    }

    @Test
    public void withdrawChecksAndDebitsTheBalance() {
        Row user = customer("13800000001", "abc123").with("balance", "50.00");
        me(user);
        tap(R.id.ll_qb);
        MyWalletActivity wallet = follow(MyWalletActivity.class);
        click(wallet, R.id.ll_tixian);
        CashWithdrawalActivity cash = follow(CashWithdrawalActivity.class);
        assertEquals("平台扣除1%手续费", text(cash, R.id.tv_sxf));
        // Each pair is an input and the toast it must produce, checked in order against a balance
        // of 50: empty, below 1, a trailing dot, 60 over the balance, and 20, which passes the
        // amount checks but has no name yet.
        String[][] checks = {{"", "请输入金额"}, {"0.5", "提现金额不能低于1元"}, {"10.", "提现金额错误"}, {"60", "可用余额不足"}, {"20", "请输入真实姓名"}};
        for (String[] check : checks) {
            type(cash, R.id.et_money, check[0]);
            click(cash, R.id.tv_submit);
            assertEquals(check[1], toast());
        }
        type(cash, R.id.et_name, "王五");
        click(cash, R.id.tv_submit);
        assertEquals("请输入提现账号", toast());
        type(cash, R.id.et_number, "wang@example.com");
        click(cash, R.id.tv_submit);
        // WeChat is the default way, and it stops at the missing client before anything is
        // debited.
        assertEquals("您还未安装微信客户端", toast());

        click(cash, R.id.ll_zhifub);
        click(cash, R.id.tv_submit);
        assertEquals("提现申请已提交", toast());
        assertTrue(cash.isFinishing());
        // 50.00 minus 20 leaves 30.00. The 1% fee of 0.20 appears only in the record text, and the
        // balance is not debited for it.
        assertEquals("30.00", user.str("balance"));
        // The wallet under the closed screen already shows the new balance.
        assertEquals("30.00", text(wallet, R.id.tv_money));

        click(wallet, R.id.ll_tixian);
        cash = follow(CashWithdrawalActivity.class);
        // "All" fills in the whole remaining balance.
        click(cash, R.id.tv_all);
        assertEquals("30.00", text(cash, R.id.et_money));
        click(cash, R.id.right_container);
        PrizeRecordActivity records = follow(PrizeRecordActivity.class);
        // The record shows the withdrawal of 20.00 with its 1% fee of 0.20, and it has not yet
        // been reviewed.
        assertEquals("支付宝提现:￥20.00（1.0%的手续费，0.20元） 未审核;", rows(records));
        assertEquals("提现账号 ：wang@example.com", text(records, R.id.tv_account));
    }
}
