/*
 * One end-to-end shopping run in which a merchant's new goods are bought twice by a customer, once
 * received and once refunded. The customer's main activity and the merchant's ShangFamilyActivity
 * both stay open, and the test switches between them. Along the way it checks the wallet balance
 * in the customer's backend row. pay() is the shared checkout step: it submits an order and types
 * the payment password. The steps must run in the order written, because each one picks up the
 * activity the previous click started.
 */
package com.lc.qisen;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.qisen.activity.ConfirmationOrderActivity;
import com.lc.qisen.activity.EditedGoodsActivity;
import com.lc.qisen.activity.GoodsAdministrationActivity;
import com.lc.qisen.activity.GoodsDetailsActivity;
import com.lc.qisen.activity.ImmediateDeliveryActivity;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.LogisticsActivity;
import com.lc.qisen.activity.MyOrderActivity;
import com.lc.qisen.activity.RefundApplicationActivity;
import com.lc.qisen.activity.ReturnReasonActivity;
import com.lc.qisen.activity.SelectPayActivity;
import com.lc.qisen.activity.ShangFamilyActivity;
import com.lc.qisen.activity.ShopOrderActivity;
import com.lc.qisen.activity.ShopOrderDetailsActivity;
import com.lc.qisen.activity.ShoppingCartActivity;
import com.lc.qisen.fragment.MyFragment;
import com.lc.qisen.fragment.SeeFragment;
import com.lc.qisen.mall.Mall;
import com.lc.qisen.shop.ShopTest;
import com.lc.qisen.view.ShuXingView;

import org.junit.Test;


import backend.Store.Row;

import static org.junit.Assert.assertEquals;

/** The whole cycle: goods a merchant adds are bought, shipped, received and refunded. */
public class CycleTest extends ShopTest {

    /**
     * Submits the order, picks the ll_qb payment option on SelectPayActivity, then presses btn_0
     * six times on the keypad dialog. Those presses give "000000", the payment_password stored on
     * the customer's row, so the toast must read "支付成功" (payment succeeded).
     */
    private void pay(ConfirmationOrderActivity confirm) {
        click(confirm, R.id.tv_submit);
        click(follow(SelectPayActivity.class), R.id.ll_qb);
        // The count of six matches the six characters of the stored payment password; any other
        // count leaves the password incomplete or wrong.
        for (int i = 0; i < 6; i++) {
            click(dialog(), R.id.btn_0);
        }
        assertEquals("支付成功", toast());
    }

    @Test
    public void goodsAddedByAMerchantAreBoughtShippedReceivedAndRefunded() throws Exception {
        // The balance of 100.00 and payment password 000000 are the values that pay() and the
        // balance assertions below depend on.
        Row user = customer("13800000001", "abc123").with("balance", "100.00").with("payment_password", "000000");
        // Gives the customer an address row, so the order confirmation has an address to use.
        backend.store.insert("addresses", new Row().with("user_id", user.str("id")).with("name", "张三").with("phone", "13800000001")
                .with("address", "广东省深圳市南山区").with("details", "科技园2号").with("status", "2"));
        Row shop = merchant("13600000001");
        // The customer logs in first; the merchant is then reached from inside the customer's app
        // through the My tab's ll_dp entry.
        FragmentActivity main = (FragmentActivity) loginCustomer(user);
        click(main, R.id.navigation_my);
        click(main, R.id.ll_dp);
        login(follow(LoginActivity.class), shop);
        ShangFamilyActivity family = follow(ShangFamilyActivity.class);
        click(family, R.id.ll_gl);
        click(follow(GoodsAdministrationActivity.class), R.id.tv_add);
        // Creates the goods that the mall list shows at position 0 below.
        addGoods(follow(EditedGoodsActivity.class), "0");

        // The customer finds it in the mall, puts it in the cart and pays the checkout from the wallet.
        click(main, R.id.navigation_see);
        click(row((RecyclerView) Mall.in(main, SeeFragment.class, R.id.view_recycler1), 0).findViewById(R.id.ll));
        GoodsDetailsActivity details = follow(GoodsDetailsActivity.class);
        assertEquals("红富士苹果", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        click(details, R.id.tv_add);
        // Picks the first option in the attribute view of the spec dialog before the dialog is
        // submitted.
        click(((ShuXingView) dialog().findViewById(R.id.sx)).getChildAt(0));
        click(dialog(), R.id.tv_submit);
        assertEquals("加入购物车成功", toast());
        click(details, R.id.rl_car);
        ShoppingCartActivity cart = follow(ShoppingCartActivity.class);
        click(cart, R.id.car_check_all_layout);
        click(cart, R.id.car_settle_delete);
        ConfirmationOrderActivity confirm = follow(ConfirmationOrderActivity.class);
        // Clicks ll_sj in the first row of the confirmation list before paying.
        click(row((RecyclerView) confirm.findViewById(R.id.view_recycler), 0).findViewById(R.id.ll_sj));
        pay(confirm);
        follow(MyOrderActivity.class);
        // The first purchase cost 100.00 − 87.50 = 12.50, so the backend must have debited the
        // same user row the test still holds.
        assertEquals("87.50", user.str("balance"));

        // The merchant sees the order and ships it by courier; the customer confirms receipt.
        click(family, R.id.ll_dd);
        ShopOrderActivity orders = follow(ShopOrderActivity.class);
        // "待发货" (awaiting shipment) is the state of a newly paid order.
        assertEquals("待发货", rowText(orders, 0, R.id.tv_state));
        // In the order's nested goods list, the first item's rl_state stays hidden while the order
        // awaits shipment.
        assertEquals(View.GONE, row((RecyclerView) row(orders, 0, R.id.view_recycler), 0).findViewById(R.id.rl_state).getVisibility());
        click(row(orders, 0, R.id.ll));
        click(follow(ShopOrderDetailsActivity.class), R.id.tv_deliver);
        ImmediateDeliveryActivity delivery = follow(ImmediateDeliveryActivity.class);
        click(delivery, R.id.ll_express);
        // Chooses the first courier in the logistics list, which returns to the delivery screen
        // still held in delivery.
        click(item(follow(LogisticsActivity.class), R.id.view_recycler, 0));
        type(delivery, R.id.et_code, "SF123456789");
        click(delivery, R.id.tv_submit);
        assertEquals("发货成功", toast());
        click(main, R.id.navigation_my);
        click(Mall.in(main, MyFragment.class, R.id.ll_order));
        RecyclerView mine = follow(MyOrderActivity.class).findViewById(R.id.view_recycler);
        assertEquals("已发货", ((TextView) row(mine, 0).findViewById(R.id.tv_state)).getText().toString());
        click(row(mine, 0).findViewById(R.id.order_function_bar_take));
        click(dialog(), R.id.tv_submit);
        assertEquals("已确认收货", toast());
        // After receipt is confirmed, the only indent row in the store holds status "3".
        assertEquals("3", backend.store.all("indents").get(0).str("status"));

        // Bought again at once: a refund asked for, agreed by the merchant, goes back to the wallet.
        click(details, R.id.tv_buy);
        click(((ShuXingView) dialog().findViewById(R.id.sx)).getChildAt(0));
        click(dialog(), R.id.tv_submit);
        pay(follow(ConfirmationOrderActivity.class));
        mine = follow(MyOrderActivity.class).findViewById(R.id.view_recycler);
        // A second charge of 12.50 takes the balance from 87.50 to 75.00.
        assertEquals("75.00", user.str("balance"));
        click(row(mine, 0).findViewById(R.id.order_function_bar_refund));
        RefundApplicationActivity refund = follow(RefundApplicationActivity.class);
        click(refund, R.id.ll_reason);
        ((ListView) follow(ReturnReasonActivity.class).findViewById(R.id.listView)).performItemClick(null, 0, 0);
        type(refund, R.id.et_explain, "买多了");
        click(refund, R.id.tv_submit);
        assertEquals("退款申请已提交", toast());
        click(family, R.id.ll_dd);
        orders = follow(ShopOrderActivity.class);
        // The merchant now sees the same first order as "退款中" (refund in progress).
        assertEquals("退款中", rowText(orders, 0, R.id.tv_state));
        click(row(orders, 0, R.id.order_function_bar_yes));
        assertEquals("退款成功", toast());
        // Agreeing to the refund returns the 12.50, so the balance is back to 87.50.
        assertEquals("87.50", user.str("balance"));
    }
}
