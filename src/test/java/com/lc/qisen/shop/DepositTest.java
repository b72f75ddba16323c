/*
 * A merchant whose deposit column is "1" is sent from login to the guarantee screen and then to
 * the payment choice, which hides the wallet option. Choosing WeChat records an unpaid order of
 * 500.00 and shows that no WeChat client is installed. Choosing Alipay ends in a failed payment
 * that closes the screen, and the deposit column stays "1".
 */
package com.lc.qisen.shop;

import android.view.View;

import com.lc.qisen.R;
import com.lc.qisen.activity.PayGuaranteeActivity;
import com.lc.qisen.activity.SelectPayActivity5;

import org.junit.Test;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A merchant who must pay the deposit is led to the payment; WeChat and Alipay stay unpaid here. */
public class DepositTest extends ShopTest {

    @Test
    public void depositPaymentStaysUnpaid() {
        // deposit "1" marks a merchant who still has to pay, so login leads to
        // PayGuaranteeActivity.
        Row shop = merchant("13600000001").with("deposit", "1");
        login(shopLogin(), shop);
        PayGuaranteeActivity guarantee = follow(PayGuaranteeActivity.class);
        assertTrue(text(guarantee, R.id.tv_name).contains("商家入驻需缴纳保障金"));
        click(guarantee, R.id.tv_submit);
        SelectPayActivity5 pay = follow(SelectPayActivity5.class);
        // ll_qb is hidden on this payment screen.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_qb).getVisibility());

        click(pay, R.id.ll_wx);
        assertEquals("您还未安装微信客户端", toast());
        Row order = backend.store.first("pay_orders", o -> o.str("way").equals("wechat"));
        // The WeChat order is stored before the client check fails. Its body holds 500.00 and the
        // shop's id, and its status stays unpaid.
        assertEquals("4,500.00," + shop.str("id"), order.str("body"));
        assertEquals("500.00", order.str("money"));
        assertEquals("unpaid", order.str("status"));

        click(pay, R.id.ll_zfb);
        // until waits for the asynchronous failure toast before the screen's state is asserted.
        until(() -> "支付失败".equals(toast()));
        assertTrue(pay.isFinishing());
        // A failed payment leaves the deposit column at "1".
        assertEquals("1", shop.str("deposit"));
    }
}
