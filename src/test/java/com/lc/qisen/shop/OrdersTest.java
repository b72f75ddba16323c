/*
 * Tests the shop's order list, details and shipping screens against orders stored with order(),
 * whose arguments give the goods count, the status and the delivery kind. row() and rowText() read
 * views from the list rows, where the latest inserted order is row 0. One test ships one order
 * offline in a single tap and one by courier through the delivery and courier screens. Others
 * check tab counts, search and today's orders, then agree to and reject refunds, checking the
 * store rows and the customer's balance.
 */
package com.lc.qisen.shop;

import android.view.View;
import android.view.ViewGroup;

import com.lc.qisen.R;
import com.lc.qisen.activity.ImmediateDeliveryActivity;
import com.lc.qisen.activity.LogisticsActivity;
import com.lc.qisen.activity.ShangFamilyActivity;
import com.lc.qisen.activity.ShopOrderActivity;
import com.lc.qisen.activity.ShopOrderDetailsActivity;
import com.lc.qisen.activity.TodayOrderActivity;

import org.junit.Test;

import java.util.ArrayList;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shipping the shop's orders and answering refund requests. */
public class OrdersTest extends ShopTest {

    @Test
    public void shipOrdersOfflineAndByCourier() {
        Row shop = merchant("13600000001");
        ShangFamilyActivity family = enter(shop);
        Row apples = goods(shop, "苹果", "12.50", "20");
        // Both orders have status "2", pending shipment; delivery "2" ships offline in one tap and
        // delivery "1" goes through the courier form.
        Row offline = order(shop, apples, 2, "2", "2");
        Row courier = order(shop, apples, 1, "2", "1");
        click(family, R.id.ll_dfh);
        ShopOrderActivity orders = follow(ShopOrderActivity.class);
        assertEquals(View.VISIBLE, ((ViewGroup) orders.findViewById(R.id.rl_jxz)).getChildAt(1).getVisibility());
        // Row 1 is the offline order, since the courier order inserted after it is row 0.
        assertEquals("待发货", rowText(orders, 1, R.id.tv_state));

        click(row(orders, 1, R.id.order_function_bar_to));
        assertEquals("发货成功", toast());
        // Shipping sets the order's state field to "2"; status is left at "2".
        assertEquals("2", offline.str("state"));
        assertEquals("已发货", rowText(orders, 1, R.id.tv_state));

        click(row(orders, 0, R.id.ll));
        ShopOrderDetailsActivity details = follow(ShopOrderDetailsActivity.class);
        // Delivery "1" is shown as 商家配送 and offers the ship-now button.
        assertEquals("商家配送", text(details, R.id.tv_delivery));
        assertEquals("立即发货", text(details, R.id.tv_deliver));
        click(details, R.id.tv_deliver);
        ImmediateDeliveryActivity delivery = follow(ImmediateDeliveryActivity.class);
        assertEquals(courier.str("order_number"), text(delivery, R.id.tv_order_number));
        click(delivery, R.id.tv_submit);
        assertEquals("请选择物流公司", toast());
        click(delivery, R.id.ll_express);
        LogisticsActivity couriers = follow(LogisticsActivity.class);
        // The second courier in the list is 中通快递, which the delivery form then shows.
        click(item(couriers, R.id.view_recycler, 1));
        assertTrue(couriers.isFinishing());
        assertEquals("中通快递", text(delivery, R.id.tv_money));
        click(delivery, R.id.tv_submit);
        assertEquals("请输入物流单号", toast());
        type(delivery, R.id.et_code, "ZT123456789");
        click(delivery, R.id.tv_submit);
        assertEquals("发货成功", toast());
        // A successful courier shipment closes both the delivery form and the details screen.
        assertTrue(delivery.isFinishing() && details.isFinishing());
        assertEquals("2", courier.str("state"));
        assertEquals("中通快递", courier.str("logistics"));
        assertEquals("ZT123456789", courier.str("logistics_num"));
        assertEquals("已发货", rowText(orders, 0, R.id.tv_state));
    }

    @Test
    public void tabsSearchAndTodaysOrders() {
        Row shop = merchant("13600000001");
        ShangFamilyActivity family = enter(shop);
        Row apples = goods(shop, "苹果", "12.50", "20");
        Row pears = goods(shop, "梨", "8.00", "20");
        order(shop, apples, 1, "1", "2");
        // The pear order has status "3" and is three days old, so it is left out of today's
        // orders.
        order(shop, pears, 1, "3", "2").with("create_time", daysAgo(3));
        order(shop, apples, 3, "2", "2");
        // The pending-payment entry opens the list filtered to status "1", which holds one order.
        click(family, R.id.ll_dfk);
        ShopOrderActivity orders = follow(ShopOrderActivity.class);
        assertEquals(1, rows(orders, R.id.view_recycler));
        assertEquals("待付款", rowText(orders, 0, R.id.tv_state));
        int[] tabs = {R.id.rl_all, R.id.rl_jxz, R.id.rl_ywc};
        // All tabs show 3 orders, while the in-progress and finished tabs show 1 each.
        int[] counts = {3, 1, 1};
        for (int i = 0; i < tabs.length; i++) {
            click(orders, tabs[i]);
            assertEquals(counts[i], rows(orders, R.id.view_recycler));
        }
        click(orders, R.id.rl_all);
        // Opens the search bar; searching "梨" then matches only the finished pear order.
        orders.onRightClick(null);
        type(orders, R.id.et_search, "梨");
        orders.onSearchClick(orders.findViewById(R.id.et_search));
        settle();
        assertEquals("已完成", rowText(orders, 0, R.id.tv_state));

        click(family, R.id.ll_today);
        TodayOrderActivity today = follow(TodayOrderActivity.class);
        // Today's screen lists the two orders created today, and its first row is the
        // pending-shipment one.
        assertEquals(2, rows(today, R.id.view_recycler));
        assertEquals("待发货", rowText(today, 0, R.id.tv_state));
    }

    @Test
    public void refundsAreAgreedOrRejected() {
        Row shop = merchant("13600000001");
        ShangFamilyActivity family = enter(shop);
        Row customer = backend.store.first("users", u -> u.str("identity").equals("1"));
        Row apples = goods(shop, "苹果", "12.50", "20");
        // Both orders are pending shipment with refund_status "1", a refund requested, and each
        // has a different reason.
        Row rejected = order(shop, apples, 1, "2", "2").with("refund_status", "1").with("refund_type", "不想要了");
        Row agreed = order(shop, apples, 2, "2", "2").with("refund_status", "1").with("refund_type", "质量问题");
        click(family, R.id.ll_dd);
        ShopOrderActivity orders = follow(ShopOrderActivity.class);
        assertEquals("退款中", rowText(orders, 0, R.id.tv_state));
        ArrayList<View> total = new ArrayList<>();
        // Row 0 is the two-unit order, whose total 2 × 12.50 = 25.00 must be laid out with a
        // nonzero width.
        item(orders, R.id.view_recycler, 0).findViewsWithText(total, "25.00", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(total.get(0).getWidth() > 0);
        // The ship button is hidden while a refund is pending.
        assertEquals(View.GONE, row(orders, 0, R.id.order_function_bar_to).getVisibility());

        click(row(orders, 0, R.id.ll));
        ShopOrderDetailsActivity details = follow(ShopOrderDetailsActivity.class);
        assertEquals("质量问题", text(details, R.id.tv_refund_content));

        // Agreeing sets status "4" and credits the customer's balance and a wallet record with the
        // full 25.00.
        click(row(orders, 0, R.id.order_function_bar_yes));
        assertEquals("退款成功", toast());
        assertEquals("4", agreed.str("status"));
        assertEquals("25.00", customer.str("balance"));
        assertEquals("25.00", backend.store.first("wallet_records", r -> r.str("user_id").equals(customer.str("id"))).str("money"));
        assertEquals("已退款", rowText(orders, 0, R.id.tv_state));

        // Rejecting sets refund_status "3", puts the row back to pending shipment and leaves the
        // balance at 25.00.
        click(row(orders, 1, R.id.order_function_bar_no));
        assertEquals("已拒绝退款", toast());
        assertEquals("3", rejected.str("refund_status"));
        assertEquals("待发货", rowText(orders, 1, R.id.tv_state));
        assertEquals("25.00", customer.str("balance"));
    }
}
