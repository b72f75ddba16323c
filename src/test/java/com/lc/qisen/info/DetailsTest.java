/*
 * Opens a post's details screen either by tapping the first row of the home list after logging in,
 * or by launching it directly with the post id and a uid, then checks the fields shown and the
 * actions: follow and unfollow, chat, call, a merchant's goods and store, and taking an errand.
 * Posts, users, follows and goods are rows in the backend store; some tests change a row after the
 * screen has loaded, to see how the screen reacts when the server state has moved on. The local
 * text helper reads a TextView on the given screen.
 */
package com.lc.qisen.info;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.InformationDetailsActivity;
import com.lc.qisen.activity.StoreDetailsActivity;
import com.lc.qisen.dialog.TuorenBanshiJiedanDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A post's details and contacting its publisher, taking an errand.
 */
public class DetailsTest extends InfoTest {

    /** The details as a list row opens them: uid is the viewer's id (the row's owner on My posts). */
    private InformationDetailsActivity details(Row post, String uid) {
        // The post id and the uid go in as string extras, the same way a list row passes them.
        return launch(InformationDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), InformationDetailsActivity.class)
                .putExtra("uid", uid).putExtra("id", post.str("id")));
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void viewPostFollowChatAndCallItsPublisher() {
        // The publisher's state "1" is what the screen shows as 空闲 below.
        Row publisher = customer("13900000002", "abc123").with("state", "1");
        // Two image URLs joined by a comma in content_pic make two rows in the picture list.
        Row post = post(publisher, "1", "家教上门", "0.00").with("content_pic", backend.service() + "a.jpg," + backend.service() + "b.jpg");
        Activity main = loginCustomer(customer("13800000001", "abc123"));
        View home = main.findViewById(R.id.navigation_content);
        click(row(list(home), 0).findViewById(R.id.ll));
        InformationDetailsActivity details = follow(InformationDetailsActivity.class);
        assertEquals("家教上门，详情面议", text(details, R.id.tv_con));
        assertEquals("用户0002", text(details, R.id.tv_name));
        assertEquals(" ● 空闲", text(details, R.id.tv_kongxian));
        assertEquals("交易地点：广东省深圳市南山区科技园", text(details, R.id.tv_deal_address));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.view_recycler)).getAdapter().getItemCount());

        // Following adds one follows row and swaps the button for tv_follow2.
        click(details, R.id.tv_follow);
        assertEquals(1, backend.store.all("follows").size());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_follow2).getVisibility());
        // A freshly opened details screen for the same viewer also shows the followed state, so it
        // is read from the store and not kept by the first screen.
        assertEquals(View.VISIBLE, details(post, BaseApplication.basePreferences.readUserId()).findViewById(R.id.tv_follow2).getVisibility());
        click(details, R.id.tv_follow2);
        assertTrue(backend.store.all("follows").isEmpty());

        // ll_letter starts an intent whose data carries the publisher's id as targetId.
        click(details, R.id.ll_letter);
        assertEquals(publisher.str("id"), started().getData().getQueryParameter("targetId"));
        // ll_phone asks first in a dialog; tv_submit then dials the publisher's phone number.
        click(details, R.id.ll_phone);
        click(dialog(), R.id.tv_submit);
        assertEquals("tel:13900000002", started().getData().toString());
    }

    @Test
    public void merchantPostShowsItsGoodsAndStore() {
        // For a user with identity "2", the screen shows the row's title and address in place of
        // the user's name.
        Row shop = customer("13900000003", "abc123").with("identity", "2").with("title", "老王五金").with("address", "南山区科技园1号");
        Row goods = backend.store.insert("goods", new Row().with("shop_id", shop.str("id")).with("title", "电钻")
                .with("cover", "").with("price", "99.00").with("intro", "家用"));
        // goods_id links the post to the one goods row, and the empty phone makes the call button
        // show a toast instead of dialing.
        Row post = post(shop, "1", "五金特卖", "0.00").with("goods_id", goods.str("id")).with("phone", "");
        loginCustomer(customer("13800000001", "abc123"));
        InformationDetailsActivity details = details(post, BaseApplication.basePreferences.readUserId());
        assertEquals("老王五金", text(details, R.id.tv_name));
        assertEquals("南山区科技园1号", text(details, R.id.tv_address));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recycler_goods)).getAdapter().getItemCount());
        click(details, R.id.ll_phone);
        assertEquals("暂无商家电话", toast());
        // ll_goods_all opens the store screen with the shop's user id as its id.
        click(details, R.id.ll_goods_all);
        assertEquals(shop.str("id"), follow(StoreDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void takeAnErrand() {
        // This post is made with "2" and 30.00; its details show the 30.00 and offer tv_receipt
        // for taking it.
        Row post = post(customer("13900000002", "abc123"), "2", "代取快递", "30.00");
        Row taker = customer("13800000001", "abc123");
        Activity main = loginCustomer(taker);
        click(row(list(main.findViewById(R.id.navigation_content)), 0).findViewById(R.id.ll));
        InformationDetailsActivity details = follow(InformationDetailsActivity.class);
        assertEquals("30.00", text(details, R.id.tv_money));
        click(details, R.id.tv_receipt);
        // The confirm dialog's text is the info.jdtsy entry from the backend data.
        assertEquals(backend.data("info.jdtsy"), ((TextView) dialog().findViewById(R.id.tv)).getText().toString());
        click(dialog(), R.id.tv_sure);
        assertEquals("接单成功", toast());
        assertTrue(details.isFinishing());
        // Taking the errand sets the post's state to "2", records the taker in indent_user and
        // closes the details screen.
        assertEquals("2", post.str("state"));
        assertEquals(taker.str("id"), post.str("indent_user"));
    }

    @Test
    public void takenErrandsAreRefusedAndShowTheirTaker() {
        Row publisher = customer("13900000002", "abc123");
        Row taken = post(publisher, "2", "代买早餐", "8.00");
        Row open = post(publisher, "2", "代遛狗", "15.00");
        loginCustomer(customer("13800000001", "abc123"));
        Row other = customer("13700000001", "abc123");
        // The post is marked as taken by another user before its details are opened.
        taken.with("state", "2").with("indent_user", other.str("id"));

        InformationDetailsActivity details = details(taken, BaseApplication.basePreferences.readUserId());
        // The button text already reads 已被接单, and a tap only shows a toast, with no confirm
        // dialog.
        assertEquals("已被接单", text(details, R.id.tv_receipt));
        click(details, R.id.tv_receipt);
        assertEquals("该信息已被接单", toast());
        assertFalse(dialog() instanceof TuorenBanshiJiedanDialog);

        details = details(open, BaseApplication.basePreferences.readUserId());
        // This post is taken only after its screen has loaded, so the confirm dialog still opens;
        // the refusal comes on confirming, and the screen stays open.
        open.with("state", "2").with("indent_user", other.str("id"));
        click(details, R.id.tv_receipt);
        click(dialog(), R.id.tv_sure);
        assertEquals("该信息已被接单", toast());
        assertFalse(details.isFinishing());

        // Opened with the publisher's own id as uid, the screen names the taker, and the call
        // button dials the taker's phone, 13700000001, instead of the publisher's.
        details = details(taken, publisher.str("id"));
        assertEquals("接单人：用户0001", text(details, R.id.tv_receipt_name));
        click(details, R.id.ll_phone);
        click(dialog(), R.id.tv_submit);
        assertEquals("tel:13700000001", started().getData().toString());
    }
}
