/*
 * Drives the cart screens from end to end: each test seeds users, shops, goods and cart rows
 * straight into the backend store, signs a customer in and clicks through the real activities,
 * then checks toasts, the text on screen and the stored rows. The shared fields user and shop are
 * set by each test before the helpers read them: carts() and cart() read user, and confirmApples
 * reads shop but sets user itself. The two delivery tests go on to submit the confirmation screen
 * and compare the stored indents row, field by field, with the prices and freight seeded.
 */
package com.lc.qisen.mall;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.qisen.AppTest;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.ConfirmationOrderActivity;
import com.lc.qisen.activity.GoodsDetailsActivity;
import com.lc.qisen.activity.SelectPayActivity;
import com.lc.qisen.activity.ShoppingCartActivity;
import com.lc.qisen.fragment.SeeFragment;
import com.lc.qisen.view.ShuXingView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart: adding goods with a spec and quantity, managing it and checking out.
 */
public class CartTest extends AppTest {

    /**
     * The customer under test; cart(), carts() and openCart() read its id, so each test assigns it
     * before calling them.
     */
    private Row user;
    /**
     * The merchant that owns the seeded goods; confirmApples adds goods to it, so the check-out
     * tests set it first.
     */
    private Row shop;

    /**
     * Finds the view by id under the given view and returns its text; any view there that is not a
     * TextView fails with a ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Puts a cart row straight into the store with an empty spec and the goods' own price; num is
     * stored as text, so 2 becomes "2".
     */
    private Row cart(Row goods, int num) {
        return backend.store.insert("carts", new Row().with("user_id", user.str("id")).with("shop_id", goods.str("shop_id"))
                .with("goods_id", goods.str("id")).with("goods_attr", "").with("price", goods.str("price")).with("num", String.valueOf(num)));
    }

    /** From the app's start to the cart, through the mall's cart button. */
    private ShoppingCartActivity openCart() {
        // Signs in and lands on the main screen, whose bottom tab and fragment button are then
        // clicked as a user would.
        FragmentActivity main = (FragmentActivity) loginCustomer(user);
        click(main, R.id.navigation_see);
        click(Mall.in(main, SeeFragment.class, R.id.rl_gwc));
        return follow(ShoppingCartActivity.class);
    }

    /**
     * The current user's cart rows; tests index into it by position, as carts().get(1) for the
     * second row seeded.
     */
    private List<Row> carts() {
        return backend.store.where("carts", row -> row.str("user_id").equals(user.str("id")));
    }

    @Test
    public void addGoodsWithSpecAndQuantity() {
        user = customer("13800000001", "abc123");
        shop = Mall.shop(backend, "衣品店", "22.54");
        Row shirt = Mall.goods(backend, shop, "T恤", "39.00", "红色,蓝色", 20);
        FragmentActivity main = (FragmentActivity) loginCustomer(user);
        click(main, R.id.navigation_see);
        // Opens the first card in the mall list, which is the only goods seeded here.
        click(row((RecyclerView) Mall.in(main, SeeFragment.class, R.id.view_recycler1), 0).findViewById(R.id.ll));
        GoodsDetailsActivity details = follow(GoodsDetailsActivity.class);
        click(details, R.id.tv_add);
        // Submitting before a spec is chosen is refused with a toast and leaves the dialog open,
        // which the next clicks depend on.
        click(dialog(), R.id.tv_submit);
        assertEquals("请选择商品属性", toast());
        // Child 1 of the spec view is the second spec of "红色,蓝色", so "蓝色" is stored below; the
        // plus button then raises the quantity from 1 to 2.
        click(((ShuXingView) dialog().findViewById(R.id.sx)).getChildAt(1));
        click(dialog(), R.id.iv_add);
        click(dialog(), R.id.tv_submit);
        assertEquals("加入购物车成功", toast());
        Row cart = carts().get(0);
        assertEquals(shirt.str("id") + " 蓝色 2", cart.str("goods_id") + " " + cart.str("goods_attr") + " " + cart.str("num"));
        // The badge counts cart rows, not pieces: one row holding two shirts shows "1".
        assertEquals("1", text(details.getWindow().getDecorView(), R.id.tv_cart_count));
    }

    @Test
    public void manageTheCart() {
        user = customer("13800000001", "abc123");
        shop = Mall.shop(backend, "鲜果铺", "22.54");
        // Three goods at 12.50 x1, 6.00 x2 and 30.00 x1; the third has goods state "2" and also
        // shows in the invalid list.
        Row apple = cart(Mall.goods(backend, shop, "红富士苹果", "12.50", "", 20), 1);
        cart(Mall.goods(backend, shop, "香蕉", "6.00", "", 20), 2);
        cart(Mall.goods(backend, shop, "荔枝", "30.00", "", 20).with("state", "2"), 1);
        ShoppingCartActivity cartScreen = openCart();
        RecyclerView list = cartScreen.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) cartScreen.findViewById(R.id.recycler_invalid)).getAdapter().getItemCount());

        // Checking all sums only the valid goods: 12.50 + 2 x 6.00 = 24.50, without the 30.00 of
        // the state "2" goods.
        click(cartScreen, R.id.car_check_all_layout);
        assertEquals("￥24.50", text(cartScreen.getWindow().getDecorView(), R.id.car_total));
        // Row 1 holds the bananas: raising them to 3 is written to the store at once and gives
        // 12.50 + 3 x 6.00 = 30.50.
        click(row(list, 1).findViewById(R.id.iv_add));
        assertEquals("3", carts().get(1).str("num"));
        assertEquals("￥30.50", text(cartScreen.getWindow().getDecorView(), R.id.car_total));
        click(row(list, 1).findViewById(R.id.iv_reduce));
        assertEquals("2", carts().get(1).str("num"));
        // Row 2 holds the single apple, and a quantity of 1 cannot go lower, so only a toast
        // follows.
        click(row(list, 2).findViewById(R.id.iv_reduce));
        assertEquals("该商品不能减少了哦", toast());

        // Deleting the apple through its confirm dialog removes its row from the store, and the
        // total drops to 0.00.
        click(row(list, 2).findViewById(R.id.image));
        click(dialog(), R.id.tv_submit);
        assertNull(backend.store.find("carts", apple.str("id")));
        assertEquals("￥0.00", text(cartScreen.getWindow().getDecorView(), R.id.car_total));
        // Clearing leaves one of the two remaining rows and hides the clear button.
        click(cartScreen, R.id.tv_clear);
        assertEquals(1, carts().size());
        assertEquals(View.GONE, cartScreen.findViewById(R.id.tv_clear).getVisibility());
        // The header's right button, once confirmed, removes every remaining row and hides the
        // bottom bar.
        click(cartScreen, R.id.right_container);
        click(dialog(), R.id.tv_submit);
        assertTrue(carts().isEmpty());
        assertEquals(View.GONE, cartScreen.findViewById(R.id.car_bottom_layout).getVisibility());
    }

    /** Two apples of the shop in the cart and a default address, checked out to the order's confirmation. */
    private ConfirmationOrderActivity confirmApples() {
        // A balance of 100.00 covers the 30.00 and 31.00 totals of the check-out tests.
        user = customer("13800000001", "abc123").with("balance", "100.00");
        cart(Mall.goods(backend, shop, "红富士苹果", "12.50", "", 20), 2);
        // Status "2" marks the default address, so the confirmation screen fills it in without the
        // user choosing one.
        backend.store.insert("addresses", new Row().with("user_id", user.str("id")).with("name", "张三").with("phone", "13800000001")
                .with("address", "广东省深圳市南山区").with("details", "科技园2号").with("status", "2"));
        ShoppingCartActivity cartScreen = openCart();
        click(cartScreen, R.id.car_check_all_layout);
        click(cartScreen, R.id.car_settle_delete);
        return follow(ConfirmationOrderActivity.class);
    }

    @Test
    public void checkOutTheCartWithMerchantDelivery() {
        // shop must exist before confirmApples, which adds the apples to it.
        shop = Mall.shop(backend, "鲜果铺", "22.54");
        ConfirmationOrderActivity confirm = confirmApples();
        View order = row((RecyclerView) confirm.findViewById(R.id.view_recycler), 0);
        assertEquals("张三", text(confirm.getWindow().getDecorView(), R.id.tv_name));
        // Two apples at 12.50 give 25.00 before any delivery is picked.
        assertEquals("￥25.00", text(confirm.getWindow().getDecorView(), R.id.car_total));
        // Choosing merchant delivery adds the shop's freight1: 25.00 + 5.00 = 30.00.
        click(order.findViewById(R.id.ll_sj));
        assertEquals("￥30.00", text(confirm.getWindow().getDecorView(), R.id.car_total));
        ((TextView) order.findViewById(R.id.et_message)).setText("下午送");
        click(confirm, R.id.tv_submit);

        // The intent for the pay screen carries the total and the number of the new indents row.
        Intent pay = started();
        follow(SelectPayActivity.class);
        Row indent = backend.store.all("indents").get(0);
        assertEquals("30.00", pay.getStringExtra("price"));
        assertEquals(indent.str("order_number"), pay.getStringExtra("order_number"));
        // Delivery "1" is the merchant delivery picked above, and the address joins the area and
        // details with no space.
        assertEquals("1 5.00 30.00 下午送 广东省深圳市南山区科技园2号", indent.str("delivery") + " " + indent.str("freight") + " "
                + indent.str("money") + " " + indent.str("message") + " " + indent.str("address"));
        // Placing the order empties the cart.
        assertTrue(carts().isEmpty());
    }

    @Test
    public void checkOutAtAShopWithOfflineDeliveryOnly() {
        // With freight_type "1" merchant delivery is hidden and freight2 is charged instead: 25.00
        // + 6.00 = 31.00, stored with delivery "2".
        shop = Mall.shop(backend, "鲜果铺", "22.54").with("freight_type", "1").with("free_shipping", "1").with("freight2", "6.00");
        ConfirmationOrderActivity confirm = confirmApples();
        View order = row((RecyclerView) confirm.findViewById(R.id.view_recycler), 0);
        assertEquals(View.GONE, order.findViewById(R.id.ll_sj).getVisibility());
        assertEquals("￥6.00", text(order, R.id.tv_freight));
        assertEquals("￥31.00", text(confirm.getWindow().getDecorView(), R.id.car_total));
        ((TextView) order.findViewById(R.id.et_message)).setText("放门口");
        click(confirm, R.id.tv_submit);
        Row indent = backend.store.all("indents").get(0);
        assertEquals("2 6.00 31.00 放门口", indent.str("delivery") + " " + indent.str("freight") + " "
                + indent.str("money") + " " + indent.str("message"));
    }

    @Test
    public void checkOutNeedsGoodsOfOneShopAndAnAddress() {
        user = customer("13800000001", "abc123");
        shop = Mall.shop(backend, "鲜果铺", "22.54");
        cart(Mall.goods(backend, shop, "红富士苹果", "12.50", "", 20), 1);
        // The T-shirt belongs to a second shop, so checking all selects goods of two shops.
        cart(Mall.goods(backend, Mall.shop(backend, "衣品店", "22.55"), "T恤", "39.00", "", 20), 1);
        // The cart screen is launched directly, with only the saved user id standing for the
        // login.
        BaseApplication.basePreferences.saveUserId(user.str("id"));
        ShoppingCartActivity cartScreen = launch(ShoppingCartActivity.class);
        // Settling with nothing checked is refused with a toast.
        click(cartScreen, R.id.car_settle_delete);
        assertEquals("请选择商品", toast());
        click(cartScreen, R.id.car_check_all_layout);
        click(cartScreen, R.id.car_settle_delete);
        // This toast is shown from a timer thread, again 3000 ms later, until a second timer
        // cancels it at 5000 ms: waiting for that keeps it out of later tests.
        until(() -> "单次结算只可选择一家商店的商品".equals(toast()));
        Toast shown = ShadowToast.getLatestToast();
        until(() -> shadowOf(shown).isCancelled());
        // No screen starts while goods of two shops are chosen.
        assertNull(started());

        RecyclerView list = cartScreen.findViewById(R.id.recycler_view);
        // Toggling the first shop's check leaves goods of a single shop chosen, so settling now
        // opens the confirmation.
        click(row(list, 0).findViewById(R.id.car_shop_check_layout));
        click(cartScreen, R.id.car_settle_delete);
        ConfirmationOrderActivity confirm = follow(ConfirmationOrderActivity.class);
        // No address was seeded, so the empty-address panel shows, and submitting starts nothing
        // and stores no order.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_address_null).getVisibility());
        click(confirm, R.id.tv_submit);
        assertNull(started());
        assertTrue(backend.store.all("indents").isEmpty());
    }
}
