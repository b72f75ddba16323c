/*
 * Robolectric tests of the customer's info screens: the home feed with refresh, load-more and the
 * category strip, the search screen with sorting, keyword and category filters, and the region
 * screen reached from the home address label. Each test seeds users and posts into the backend
 * store, logs in with loginCustomer, and then drives views and checks adapter counts, row texts,
 * toasts and store rows. post, pull, list and clickText come from InfoTest. click, row, follow,
 * settle and toast are inherited from AppTest. Posts default to Shenzhen and Nanshan, so a test
 * moves a post elsewhere by overriding its city and area.
 */
package com.lc.qisen.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.AddressSearchActivity;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.activity.InformationDetailsActivity;
import com.lc.qisen.activity.MainActivity;
import com.lc.qisen.bean.ClassifBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nearby feed, searching info, and the info-by-region screen from the city label.
 */
public class FeedTest extends InfoTest {

    @Test
    public void feedShowsNearbyPostsPageByPage() {
        // The publisher is the only author of the seeded posts. The logged-in customer is a second
        // account.
        Row publisher = customer("13900000002", "abc123");
        // The posts alternate by parity. Odd i gives a plain post (type 1, no money), and even i
        // gives an errand (type 2) with a 20.00 bounty. That makes 6 plain posts and 5 errands,
        // all in Shenzhen.
        for (int i = 1; i <= 11; i++) {
            post(publisher, i % 2 == 0 ? "2" : "1", "南山信息" + i, i % 2 == 0 ? "20.00" : "0.00");
        }
        // This post is in Guangzhou. It is left out of the Shenzhen feed, so the feed's total
        // stays at the 11 posts above.
        post(publisher, "1", "广州信息", "0.00").with("city", "广州市").with("area", "天河区");
        // Logging in records the first visit of the day and stores the current city, which the
        // next two asserts check.
        Activity main = loginCustomer(customer("13800000001", "abc123"));

        assertTrue(ShadowToast.showedToast("今日第1次访问"));
        assertEquals("深圳市", BaseApplication.basePreferences.readCity());
        View home = main.findViewById(R.id.navigation_content);
        // A downward pull refreshes the list to its first page, which holds 10 of the 11 Shenzhen
        // posts.
        pull(home, true);
        RecyclerView list = list(home);
        assertEquals(10, list.getAdapter().getItemCount());
        // The newest post comes first. Row 0 is i=11, and row 1 is i=10, an even i, so its bounty
        // label shows 20.00.
        assertEquals("南山信息11", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("赏金: ￥20.00", ((TextView) row(list, 1).findViewById(R.id.tv_money)).getText().toString());
        // An upward pull loads the next page. Only one post remains, so the count goes from 10 to
        // 11.
        pull(home, false);
        assertEquals(11, list.getAdapter().getItemCount());
        // A third pull finds nothing more and only shows the no-more-data toast.
        pull(home, false);
        assertEquals("暂无更多数据", toast());
        RecyclerView strip = home.findViewById(R.id.recycler);
        // Tapping an entry of the category strip reloads the feed from its first page, so the
        // count drops back to 10.
        click(row(strip, 1));
        assertEquals(10, list.getAdapter().getItemCount());

        // Launching the hub again on the same day must not add a second visits row.
        launch(MainActivity.class);
        assertEquals(1, backend.store.all("visits").size());
    }

    @Test
    public void categoriesFilterTheFeed() {
        Row publisher = customer("13900000002", "abc123");
        // Only this post has coordinates, which is what puts it first once the feed is sorted by
        // distance.
        post(publisher, "1", "家电维修", "0.00").with("latitude", "22.540503").with("longitude", "113.934528");
        // A distinct category_id lets the strip's last entry select this post alone.
        post(publisher, "1", "明早去机场", "0.00").with("category_id", "12");
        Activity main = loginCustomer(customer("13800000001", "abc123"));
        View home = main.findViewById(R.id.navigation_content);
        click(home.findViewById(R.id.tv_distance));
        assertEquals("家电维修", ((TextView) row(list(home), 0).findViewById(R.id.tv_title)).getText().toString());
        RecyclerView strip = home.findViewById(R.id.recycler);
        // The strip has 7 entries, so index 6 below is its last one.
        assertEquals(7, strip.getAdapter().getItemCount());

        click(row(strip, 6));
        // Choosing this category shows a warning toast and also filters the feed to the single
        // matching post.
        assertEquals("请使用正规出租车", toast());
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertEquals("顺风拼车", ((TextView) row(list(home), 0).findViewById(R.id.tv_type)).getText().toString());

        click(home.findViewById(R.id.ll_class));
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.appAdaptList);
        choices.performItemClick(null, 0, 0);
        // settle lets the reload started by the popup finish before the count is read.
        settle();
        assertEquals("便民信息", ((TextView) ((ViewGroup) home.findViewById(R.id.ll_class)).getChildAt(0)).getText().toString());
        // The first popup entry sets the label, and the list widens back to both seeded posts.
        assertEquals(2, list(home).getAdapter().getItemCount());
    }

    @Test
    public void searchFindsInfoByWordAndCategory() {
        Row publisher = customer("13900000002", "abc123");
        post(publisher, "1", "上门修电脑", "0.00");
        // The Guangzhou post still shows up in search, so this screen does not filter by the
        // stored city.
        Row sale = post(publisher, "1", "二手电脑出售", "0.00").with("category_id", "5").with("city", "广州市");
        post(publisher, "2", "帮忙搬家", "50.00");
        Activity main = loginCustomer(customer("13800000001", "abc123"));
        click(main, R.id.iv_search);
        ClassifSearchActivity search = follow(ClassifSearchActivity.class);
        View news = search.findViewById(R.id.navigation_content);
        // Unfiltered search lists all three posts regardless of city or type.
        assertEquals(3, list(news).getAdapter().getItemCount());
        click(news.findViewById(R.id.tv_jiage));
        // Sorting by price puts the 50.00 errand last, behind the two 0.00 posts, so the order is
        // ascending.
        assertEquals("帮忙搬家", ((TextView) row(list(news), 2).findViewById(R.id.tv_title)).getText().toString());

        type(search, R.id.et_search, "电脑");
        clickText(search.getWindow().getDecorView(), "搜索");
        // The keyword matches two of the three titles.
        assertEquals(2, list(news).getAdapter().getItemCount());
        click(news.findViewById(R.id.ll_classif));
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.appAdaptList);
        // Entry 5 of the category popup is the category with id 5 given to the sale post.
        assertEquals("二手闲置", ((ClassifBean) choices.getItemAtPosition(5)).name);
        choices.performItemClick(null, 5, 5);
        settle();
        // The keyword and the category combine, leaving only the sale post.
        assertEquals(1, list(news).getAdapter().getItemCount());

        click(row(list(news), 0).findViewById(R.id.ll));
        // The details screen receives the tapped post's id as its "id" extra.
        assertEquals(sale.str("id"), follow(InformationDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void regionScreenListsInfoOfTheChosenRegion() {
        Row publisher = customer("13900000002", "abc123");
        post(publisher, "1", "南山出租", "0.00");
        post(publisher, "1", "天河出租", "0.00").with("city", "广州市").with("area", "天河区");
        Activity main = loginCustomer(customer("13800000001", "abc123"));
        // The region screen opens on the customer's current area and lists only posts in that
        // area.
        click(main.findViewById(R.id.navigation_content).findViewById(R.id.ll_address));
        AddressSearchActivity screen = follow(AddressSearchActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals("南山区", ((TextView) screen.findViewById(R.id.tv_area)).getText().toString());
        assertEquals(1, list(root).getAdapter().getItemCount());

        click(screen, R.id.ll_address);
        AlertDialog picker = (AlertDialog) dialog();
        // Setting the first picker column to 2 and confirming switches the screen to Guangzhou.
        // The list is then rebuilt for that region.
        views(picker.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(2);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("广州市", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("天河出租", ((TextView) row(list(root), 0).findViewById(R.id.tv_title)).getText().toString());

        type(screen, R.id.et_search, "南山");
        clickText(root, "搜索");
        // The keyword search runs inside the chosen region, so a Nanshan keyword finds nothing in
        // Guangzhou.
        assertEquals(0, list(root).getAdapter().getItemCount());
    }
}
