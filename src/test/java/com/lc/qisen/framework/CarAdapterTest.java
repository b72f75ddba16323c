/*
 * Builds a cart of two shops, each followed by its goods in one flat list, and checks how
 * ShoppingCartAdapter carries selection between single goods, their shop and the whole cart.
 * Totals and the all-selected flag are read through the callback the adapter reports to, which
 * stores the latest values in the total and all fields. The assertions read those fields right
 * after each call, so the test relies on the callback firing before the call returns.
 */
package com.lc.qisen.framework;

import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.lc.qisen.AppTest;
import com.lc.qisen.adapter.ShoppingCartAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cart adapter's selection rules and totals, on the app's own cart items.
 */
public class CarAdapterTest extends AppTest {

    /**
     * Latest total passed to onTotalChange, in price times number summed over the selected goods.
     */
    private float total;
    private boolean all;

    @Test
    public void selectionFollowsShopsAndTotalsTheSelectedGoods() {
        ShoppingCartAdapter adapter = new ShoppingCartAdapter(RuntimeEnvironment.getApplication());
        // Only the total and select-all callbacks are recorded; the delete and accounting
        // callbacks are left empty.
        adapter.setShopCarCallBack(new AppCarAdapter.ShopCarCallBack() {
            @Override
            protected void onTotalChange(float totalPrice) {
                total = totalPrice;
            }

            @Override
            protected void onSelectAllChange(boolean isSelectAll) {
                all = isSelectAll;
            }

            @Override
            protected void onDeleteTypeChange(boolean isDelete) {
            }

            @Override
            protected void onAccountingEnd() {
            }
        });
        ShoppingCartAdapter.ShopItem shopA = new ShoppingCartAdapter.ShopItem();
        ShoppingCartAdapter.ShopItem shopB = new ShoppingCartAdapter.ShopItem();
        ShoppingCartAdapter.GoodItem a1 = good(shopA, 2.5f, 2);
        ShoppingCartAdapter.GoodItem a2 = good(shopA, 10f, 1);
        ShoppingCartAdapter.GoodItem b1 = good(shopB, 1f, 3);
        // Each shop item comes right before its own goods.
        List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        list.add(shopA);
        list.add(a1);
        list.add(a2);
        list.add(shopB);
        list.add(b1);
        adapter.setList(list);

        // a1 alone gives 2.5 × 2 = 5, and shopA stays unselected while a2 is not chosen.
        adapter.goodSelect(a1, true);
        assertEquals(5f, total, 0.001);
        assertFalse(shopA.isSelect);

        // With both of its goods chosen shopA turns selected: 5 + 10 × 1 = 15, but b1 is still
        // open, so not everything is selected.
        adapter.goodSelect(a2, true);
        assertTrue(shopA.isSelect);
        assertEquals(15f, total, 0.001);
        assertFalse(all);

        // Selecting shopB selects its good b1, adding 1 × 3 for 18, and now every good is chosen.
        adapter.shopSelect(shopB, true);
        assertTrue(b1.isSelect);
        assertEquals(18f, total, 0.001);
        assertTrue(all);

        adapter.selectAll(false);
        assertEquals(0f, total, 0.001);
        adapter.shopSelect(shopA, true);
        // After shopA is chosen again, getSelected reports its 2 goods and 3 units, from a1's 2
        // plus a2's 1.
        adapter.getSelected((goods, number) -> assertEquals("2 3", goods.size() + " " + number));
    }

    private static ShoppingCartAdapter.GoodItem good(ShoppingCartAdapter.ShopItem shop, float price, int number) {
        ShoppingCartAdapter.GoodItem good = new ShoppingCartAdapter.GoodItem(shop);
        good.price = price;
        good.number = number;
        return good;
    }
}
