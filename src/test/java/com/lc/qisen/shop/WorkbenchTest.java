/*
 * Checks that the shop workbench's counters and turnover come from the shop's orders. It also
 * checks that tapping the status control toggles the shop between idle and busy, both in the
 * stored row and in the visible labels.
 */
package com.lc.qisen.shop;

import android.app.Activity;
import android.view.View;

import com.lc.qisen.R;

import org.junit.Test;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;

/** The workbench's figures come from the shop's orders; idle and busy. */
public class WorkbenchTest extends ShopTest {

    @Test
    public void workbenchShowsTheOrdersAndSwitchesIdleAndBusy() {
        Row shop = merchant("13600000001");
        Row apples = goods(shop, "苹果", "12.50", "20");
        order(shop, apples, 2, "2", "2");
        order(shop, apples, 1, "3", "2");
        order(shop, apples, 4, "1", "2");
        order(shop, apples, 1, "5", "2");
        Activity workbench = enter(shop);
        assertEquals("2", text(workbench, R.id.tv_today_count));
        assertEquals("2", text(workbench, R.id.tv_month_count));
        // 37.50 is 2×12.50 + 1×12.50, from the orders with "2" and "3". The four-apple order with
        // "1" and the one with "5" add nothing.
        assertEquals("37.50元", text(workbench, R.id.tv_money));
        assertEquals("1", text(workbench, R.id.tv_dfh));
        assertEquals("1", text(workbench, R.id.tv_dfk));
        assertEquals("王老板", text(workbench, R.id.tv_name));
        assertEquals(View.VISIBLE, workbench.findViewById(R.id.tv_kongxian).getVisibility());

        click(workbench, R.id.ll_status);
        // The tap writes the shop row itself. "1" shows tv_kongxian, while "2" hides it and shows
        // ll_manglu.
        assertEquals("2", shop.str("state"));
        assertEquals(View.GONE, workbench.findViewById(R.id.tv_kongxian).getVisibility());
        assertEquals(View.VISIBLE, workbench.findViewById(R.id.ll_manglu).getVisibility());
        click(workbench, R.id.ll_status);
        assertEquals("1", shop.str("state"));
        assertEquals(View.VISIBLE, workbench.findViewById(R.id.tv_kongxian).getVisibility());

        click(workbench, R.id.ll_bm);
        assertEquals("暂无此功能", toast());
    }
}
