/*
 * Robolectric tests of the mall as a customer browses it. They cover the mall home's hot and
 * all-goods lists, banners and cart badge, goods search with keyword, category and sorting, and
 * the store finder by region and keyword. They also cover store pages with quick add, goods
 * details, and route guidance to a shop. Shops and goods are seeded through the Mall helpers.
 * Mall.in reaches a view inside a given fragment of an activity. Most tests log in with mall(),
 * which opens the mall tab of the hub. The last test also launches screens directly without a
 * logged-in user to check the login and missing-data guards.
 */
package com.lc.qisen.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.qisen.AppTest;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.activity.GoodsDetailsActivity;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.SearchStoresActivity;
import com.lc.qisen.activity.StoreDetailsActivity;
import com.lc.qisen.activity.VideoActivity;
import com.lc.qisen.activity.WebActivity;
import com.lc.qisen.dialog.CallPhoneDialog;
import com.lc.qisen.fragment.GoodsFragment;
import com.lc.qisen.fragment.SeeFragment;
import com.lc.qisen.map.DemoGuideActivity;
import com.lc.qisen.view.ShuXingView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mall as a customer browses it: home, search, stores, goods and
 * navigation.
 */
public class BrowseTest extends AppTest {

    /**
     * Reads the text of a TextView found under a view, such as a list row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the text of a TextView found in an activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Logs the user in and switches the hub to the mall tab.
     */
    private FragmentActivity mall(Row user) {
        FragmentActivity main = (FragmentActivity) loginCustomer(user);
        click(main, R.id.navigation_see);
        return main;
    }

    /** From the app's start to the details of the goods at this place of the mall's list. */
    private GoodsDetailsActivity details(Row user, int position) {
        FragmentActivity main = mall(user);
        // Tapping a row's ll container opens that goods item's details.
        click(row((RecyclerView) Mall.in(main, SeeFragment.class, R.id.view_recycler1), position).findViewById(R.id.ll));
        return follow(GoodsDetailsActivity.class);
    }

    @Test
    public void mallHomeShowsHotAndAllGoodsTheCartAndBanners() {
        Row user = customer("13800000001", "abc123");
        Row shop = Mall.shop(backend, "鲜果铺", "22.54");
        // Only the apple has sales, which is what puts it alone in the hot list while both goods
        // appear under all goods.
        Row apple = Mall.goods(backend, shop, "红富士苹果", "12.50", "", 20).with("sales", "30");
        Mall.goods(backend, shop, "香蕉", "6.00", "", 20);
        // One cart row for this user gives the cart badge a count of 1.
        backend.store.insert("carts", new Row().with("user_id", user.str("id")).with("shop_id", shop.str("id"))
                .with("goods_id", apple.str("id")).with("goods_attr", "").with("price", "12.50").with("num", "1"));
        FragmentActivity main = mall(user);

        RecyclerView hot = (RecyclerView) Mall.in(main, SeeFragment.class, R.id.view_recycler);
        RecyclerView all = (RecyclerView) Mall.in(main, SeeFragment.class, R.id.view_recycler1);
        assertEquals(1, hot.getAdapter().getItemCount());
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals("全部商品", ((TextView) ((ViewGroup) Mall.in(main, SeeFragment.class, R.id.ll_quanbu)).getChildAt(0)).getText().toString());
        assertEquals("红富士苹果", text(row(hot, 0), R.id.tv_title));
        assertEquals("1", ((TextView) Mall.in(main, SeeFragment.class, R.id.tv_cart_count)).getText().toString());

        // The banner holds pages of image views. The clicks below pick the first image of page 0
        // and the second image of page 1.
        ViewGroup pages = (ViewGroup) ((ViewGroup) Mall.in(main, SeeFragment.class, R.id.triple_image_banner)).getChildAt(0);
        click(((ViewGroup) pages.getChildAt(0)).getChildAt(0));
        // The first banner item opens a web page, passed as the linkurl extra.
        assertEquals("https://notice.mallapp.example/activity/spring.html", follow(WebActivity.class).getIntent().getStringExtra("linkurl"));
        click(((ViewGroup) pages.getChildAt(1)).getChildAt(1));
        // The banner item on the second page opens a video screen, passed as the url extra.
        assertEquals("https://media.mallapp.example/video/shops.mp4", follow(VideoActivity.class).getIntent().getStringExtra("url"));
        click(row(all, 1).findViewById(R.id.ll));
        // Row 1 of the all-goods list is the apple.
        assertEquals("红富士苹果", text(follow(GoodsDetailsActivity.class), R.id.tv_title));
    }

    @Test
    public void searchFiltersByWordAndCategoryAndSorts() {
        Row shop = Mall.shop(backend, "鲜果铺", "22.54");
        // The category id is looked up by its title in the seeded categories table instead of
        // being hard-coded.
        String fruit = backend.store.first("goods_categories", row -> row.str("title").equals("生鲜果蔬")).str("id");
        Mall.goods(backend, shop, "红富士苹果", "12.50", "", 20).with("category_id", fruit).with("sales", "5");
        Mall.goods(backend, shop, "青苹果", "8.00", "", 20).with("category_id", fruit).with("sales", "9");
        Mall.goods(backend, shop, "薯片", "4.00", "", 20);
        FragmentActivity main = mall(customer("13800000001", "abc123"));
        // A positive width shows the search bar has been laid out inside the fragment.
        assertTrue(Mall.in(main, SeeFragment.class, R.id.ll_search).getWidth() > 0);
        click(Mall.in(main, SeeFragment.class, R.id.ll_search));
        ClassifSearchActivity search = follow(ClassifSearchActivity.class);
        RecyclerView list = (RecyclerView) Mall.in(search, GoodsFragment.class, R.id.view_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Mall.in(search, GoodsFragment.class, R.id.tv_jiage).getWidth() > 0);

        type(search, R.id.et_search, "苹果");
        search.onSearchClick(search.findViewById(R.id.et_search));
        settle();
        // The keyword matches both apples and leaves out the chips.
        assertEquals(2, list.getAdapter().getItemCount());
        click(Mall.in(search, GoodsFragment.class, R.id.tv_jiage));
        // Price sorting puts the 8.00 apple before the 12.50 one.
        assertEquals("青苹果", text(row(list, 0), R.id.tv_title));
        click(Mall.in(search, GoodsFragment.class, R.id.tv_distance));
        // Both goods belong to the same shop, so a distance sort keeps the same first row.
        assertEquals("青苹果", text(row(list, 0), R.id.tv_title));

        type(search, R.id.et_search, "");
        search.onSearchClick(search.findViewById(R.id.et_search));
        // Clearing the keyword first keeps the category filter below from being combined with the
        // old word.
        click(Mall.in(search, GoodsFragment.class, R.id.ll_classif));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView categories = popup.getContentView().findViewById(R.id.appAdaptList);
        // Popup position 1 is the fruit category. Both apples are in it, and the chips are not.
        categories.performItemClick(null, 1, 0);
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("生鲜果蔬", ((TextView) ((ViewGroup) Mall.in(search, GoodsFragment.class, R.id.ll_classif)).getChildAt(0)).getText().toString());
    }

    @Test
    public void storesNearbyByRegionAndWordThenAStore() {
        Mall.shop(backend, "南山鲜果铺", "22.54");
        Mall.shop(backend, "南山超市", "22.60");
        Mall.shop(backend, "东城便利店", "39.92").with("prov", "北京市").with("city", "北京市").with("area", "东城区");
        Row user = customer("13800000001", "abc123");
        FragmentActivity main = mall(user);
        click(Mall.in(main, SeeFragment.class, R.id.ll_address));
        SearchStoresActivity stores = follow(SearchStoresActivity.class);
        RecyclerView list = stores.findViewById(R.id.view_recycler);
        assertEquals("南山区", text(stores, R.id.tv_area));
        // The finder opens on the customer's area and lists only the two Nanshan shops.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("南山鲜果铺", text(row(list, 0), R.id.tv_title));
        // Each row shows the shop's distance from the customer's position in kilometres, with two
        // decimals.
        assertEquals("1.59km", text(row(list, 0), R.id.tv_distance));

        type(stores, R.id.et_search, "超市");
        stores.onSearchClick(stores.findViewById(R.id.et_search));
        settle();
        // The keyword narrows the area's shops to the one whose name matches.
        assertEquals(1, list.getAdapter().getItemCount());
        type(stores, R.id.et_search, "");
        click(stores, R.id.ll_address);
        // Confirming the region dialog as it opens switches the finder to the Dongcheng area. It
        // then lists only the shop seeded there.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("东城区", text(stores, R.id.tv_area));
        assertEquals("东城便利店", text(row(list, 0), R.id.tv_title));

        click(row(list, 0).findViewById(R.id.ll));
        StoreDetailsActivity store = follow(StoreDetailsActivity.class);
        // The store page shows the shop's address text.
        assertEquals("地址：南山区科技园1号", text(store, R.id.tv_address));
    }

    @Test
    public void storeQuickAddsGoodsWithoutSpecsOnly() {
        Row shop = Mall.shop(backend, "鲜果铺", "22.54");
        Row apple = Mall.goods(backend, shop, "红富士苹果", "12.50", "", 20);
        // This goods item has specs (two colours), unlike the apple.
        Mall.goods(backend, shop, "T恤", "39.00", "红色,蓝色", 20).with("sort", "1");
        Row user = customer("13800000001", "abc123");
        click(details(user, 0), R.id.ll_goods_all);
        StoreDetailsActivity store = follow(StoreDetailsActivity.class);
        RecyclerView list = store.findViewById(R.id.view_recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        // Quick add works on goods without specs: it adds one unit straight to the cart.
        click(row(list, 0).findViewById(R.id.iv_add));
        assertEquals("加入购物车成功", toast());
        Row cart = backend.store.first("carts", row -> row.str("user_id").equals(user.str("id")));
        // The cart row holds the apple with a quantity of 1.
        assertEquals(apple.str("id") + " 1", cart.str("goods_id") + " " + cart.str("num"));
        click(row(list, 1).findViewById(R.id.iv_add));
        // For goods with specs, quick add opens the goods details instead, so a spec can be
        // chosen.
        assertEquals("T恤", text(follow(GoodsDetailsActivity.class), R.id.tv_title));
        click(store, R.id.ll_phone);
        // The store's phone control opens the call dialog.
        assertTrue(dialog() instanceof CallPhoneDialog);
    }

    @Test
    public void goodsDetailsShowGoodsShopSpecsAndPictures() {
        Row shop = Mall.shop(backend, "鲜果铺", "22.54").with("state", "2");
        // Two picture URLs in picarr become two items in the details picture list.
        Mall.goods(backend, shop, "T恤", "39.00", "红色,蓝色", 20).with("freight", "6.00")
                .with("picarr", "https://media.mallapp.example/1.jpg,https://media.mallapp.example/2.jpg");
        GoodsDetailsActivity details = details(customer("13800000001", "abc123"), 0);
        assertEquals("库存数：20", text(details, R.id.tv_number));
        assertEquals("邮费：6.00", text(details, R.id.tv_youfei));
        assertEquals("￥99.00", text(details, R.id.tv_original_money));
        assertEquals("鲜果铺 王老板", text(details, R.id.tv_shop_title) + " " + text(details, R.id.tv_nickname));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_manglu).getVisibility());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.view_recycler)).getAdapter().getItemCount());
        assertEquals("私信", ((TextView) ((ViewGroup) details.findViewById(R.id.ll_sx)).getChildAt(0)).getText().toString());
        assertTrue(details.findViewById(R.id.tv_add).getWidth() > 0 && details.findViewById(R.id.tv_buy).getWidth() > 0);
        click(details, R.id.tv_add);
        // Adding to the cart opens the spec dialog, with one child view per comma-separated spec.
        assertEquals(2, ((ShuXingView) dialog().findViewById(R.id.sx)).getChildCount());
    }

    @Test
    public void navigateFromGoodsToTheShop() {
        Mall.goods(backend, Mall.shop(backend, "鲜果铺", "22.54"), "红富士苹果", "12.50", "", 20);
        click(details(customer("13800000001", "abc123"), 0), R.id.tv_navigation);
        DemoGuideActivity guide = follow(DemoGuideActivity.class);
        // The destination is the shop's name and its stored position.
        assertEquals("终点：鲜果铺\n经度 113.95，纬度 22.54", text(guide, R.id.tv_end));
        // The start is the current position, checked only up to its longitude.
        assertTrue(text(guide, R.id.tv_start).startsWith("起点：当前位置\n经度 113.934528"));
    }

    @Test
    public void navigationAndShopLinksNeedLoginAPositionAndAPhone() {
        // The shop is seeded with an empty position and an empty phone, to trigger both
        // missing-data messages below.
        Row shop = Mall.shop(backend, "鲜果铺", "").with("phone", "");
        Row apple = Mall.goods(backend, shop, "红富士苹果", "12.50", "", 20);
        Intent intent = new Intent(BaseApplication.INSTANCE, GoodsDetailsActivity.class).putExtra("goods_id", apple.str("id"));
        // The details screen is launched directly with only a goods_id extra, and no user is
        // logged in.
        GoodsDetailsActivity details = launch(GoodsDetailsActivity.class, intent);
        for (int id : new int[]{R.id.tv_navigation, R.id.tv_add, R.id.tv_buy, R.id.rl_car, R.id.ll_sx}) {
            click(details, id);
            // Each of the five controls sends a guest to the login screen with a type_flay extra
            // of 1.
            assertEquals("1", follow(LoginActivity.class).getIntent().getStringExtra("type_flay"));
        }
        // Saving a user id logs the customer in, so the relaunched screen goes past the login
        // check.
        BaseApplication.basePreferences.saveUserId(customer("13800000001", "abc123").str("id"));
        details = launch(GoodsDetailsActivity.class, intent);
        click(details, R.id.tv_navigation);
        // With login satisfied, navigation stops at the missing shop position.
        assertEquals("商家无定位信息", toast());
        click(details, R.id.ll_call_phone);
        assertEquals("暂无商家电话", toast());
        StoreDetailsActivity store = launch(StoreDetailsActivity.class,
                new Intent(BaseApplication.INSTANCE, StoreDetailsActivity.class).putExtra("id", shop.str("id")));
        click(store, R.id.tv_navigation);
        // The store page applies the same position check to its own navigation control.
        assertEquals("商家无定位信息", toast());
    }
}
