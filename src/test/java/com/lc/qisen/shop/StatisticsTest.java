/*
 * Drives the shop owner's statistics screens end to end against seeded orders. These screens are
 * the order flow filtered by year and month, the goods statistics filtered by a date range and
 * then by one item, and the order statistics opened from the goods screen, ending in an order's
 * details. Four orders of apples at 12.50 and pears at 8.00 are set up, one of them dated 70 days
 * back, so each filter changes a total that can be checked.
 */
package com.lc.qisen.shop;

import android.widget.ListView;

import com.lc.qisen.R;
import com.lc.qisen.activity.DataStatisticsActivity;
import com.lc.qisen.activity.OrderFlowActivity;
import com.lc.qisen.activity.OrderStatisticsActivity;
import com.lc.qisen.activity.ShangFamilyActivity;
import com.lc.qisen.activity.ShopOrderDetailsActivity;
import com.lc.qisen.pickerview.WheelView;

import org.junit.Test;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;

/** Order flow by month, goods statistics by date range and goods, order statistics. */
public class StatisticsTest extends ShopTest {

    @Test
    public void orderFlowAndStatistics() {
        Row shop = merchant("13600000001");
        Row apples = goods(shop, "苹果", "12.50", "20");
        Row pears = goods(shop, "梨", "8.00", "20");
        // Only this order is moved back 70 days, so the month and date-range filters below can
        // leave it out.
        order(shop, apples, 1, "3", "2").put("create_time", daysAgo(70));
        order(shop, apples, 2, "2", "2");
        order(shop, pears, 1, "3", "2");
        order(shop, apples, 5, "1", "2");
        ShangFamilyActivity family = enter(shop);

        click(family, R.id.ll_flow);
        OrderFlowActivity flow = follow(OrderFlowActivity.class);
        assertEquals(3, rows(flow, R.id.view_recycler));
        // 45.50 is 12.50 + 2×12.50 + 8.00, the three orders whose fourth argument is "3" or "2".
        // The five-apple order with "1" counts in none of the figures below.
        assertEquals("￥45.50", text(flow, R.id.tv_total));
        click(flow, R.id.tv_time_month);
        assertEquals("请先选择年份", toast());
        click(flow, R.id.tv_time_year);
        // Submitting the picker unchanged keeps its preselected year, and the same holds for the
        // month below.
        click(dialog(), R.id.tv_submit);
        click(flow, R.id.tv_follow);
        assertEquals("请先选择月份", toast());
        click(flow, R.id.tv_time_month);
        click(dialog(), R.id.tv_submit);
        click(flow, R.id.tv_follow);
        // 33.00 is 25.00 + 8.00 once the order from 70 days back falls outside the chosen month.
        assertEquals(2, rows(flow, R.id.view_recycler));
        assertEquals("￥33.00", text(flow, R.id.tv_total));

        click(family, R.id.ll_tj);
        DataStatisticsActivity data = follow(DataStatisticsActivity.class);
        // Sold 3 is the apple orders of 1 and 2. The five apples are not counted.
        assertEquals("库存:20    销量:3", rowText(data, 0, R.id.tv_state));
        assertEquals(2, rows(data, R.id.view_recycler2));
        click(data, R.id.tv_follow);
        assertEquals("请选择开始时间", toast());
        click(data, R.id.tv_time_end);
        assertEquals("请选择开始时间", toast());
        click(data, R.id.tv_time_start);
        click(dialog(), R.id.tv_submit);
        click(data, R.id.tv_follow);
        assertEquals("请选择结束时间", toast());
        click(data, R.id.tv_time_end);
        WheelView year = dialog().findViewById(R.id.wv_year);
        // One year below the picker's default gives a range that the screen rejects with a toast
        // instead of a query.
        year.setCurrentItem(year.getCurrentItem() - 1);
        click(dialog(), R.id.tv_submit);
        click(data, R.id.tv_follow);
        assertEquals("请选择有效的时间范围", toast());
        click(data, R.id.tv_time_end);
        click(dialog(), R.id.tv_submit);
        click(data, R.id.tv_follow);
        // Sales drop to 2 because the 70-day-old single-apple order lies outside the range.
        assertEquals("库存:20    销量:2", rowText(data, 0, R.id.tv_state));
        click(data, R.id.tv_goods_name);
        ListView goods = dialog().findViewById(R.id.lv_goods);
        // The list's third entry, expected to be pears, is ticked by clicking the row layout built
        // straight from the adapter.
        click(goods.getAdapter().getView(2, null, goods).findViewById(R.id.ll));
        click(dialog(), R.id.tv_submit);
        assertEquals("梨", text(data, R.id.tv_goods_name));
        click(data, R.id.tv_follow);
        assertEquals(1, rows(data, R.id.view_recycler));
        assertEquals("梨", rowText(data, 0, R.id.tv_title));

        // Opens the order statistics the way the title bar's right button would. No view is
        // passed.
        data.onRightClick(null);
        OrderStatisticsActivity orders = follow(OrderStatisticsActivity.class);
        // These are the same three orders and 45.50 as the order flow shows.
        assertEquals("3单", text(orders, R.id.tv_num));
        assertEquals("￥45.50", text(orders, R.id.tv_money));
        click(row(orders, 0, R.id.ll));
        follow(ShopOrderDetailsActivity.class);
    }
}
