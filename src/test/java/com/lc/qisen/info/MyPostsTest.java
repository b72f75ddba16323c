/*
 * Robolectric tests of the two "my posts" screens reached from the profile tab. The errand screen
 * has tabs for all, published, delisted, taken-by-me and being-done. The plain info screen has a
 * smaller set of tabs. Each test seeds posts with status and state overrides, opens the screen,
 * and then checks row counts and labels per tab. It also checks the store rows that delist,
 * relist, delete and confirm actions change. Rows are read through the inherited list helper on
 * the activity's decor view.
 */
package com.lc.qisen.info;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.activity.MyPtReleaseActivity;
import com.lc.qisen.activity.MyReleaseActivity;

import org.junit.Test;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Managing my posts (errands and plain info), confirming an errand is done.
 */
public class MyPostsTest extends InfoTest {

    /**
     * Reads the text of the TextView with this id inside a list row.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts the rows currently in the screen's list, whichever tab is active.
     */
    private int rows(Activity screen) {
        return list(screen.getWindow().getDecorView()).getAdapter().getItemCount();
    }

    @Test
    public void manageMyErrandsByTab() {
        Row me = customer("13800000001", "abc123");
        Row other = customer("13900000002", "abc123");
        // These four rows cover the errand tabs. The first is live. The second is delisted (status
        // 4). The third is taken by the other user (state 2 with indent_user). The fourth is the
        // other user's errand taken by me.
        Row live = post(me, "2", "代取快递", "10.00");
        Row delisted = post(me, "2", "代买咖啡", "6.00").with("status", "4");
        post(me, "2", "代遛狗", "15.00").with("state", "2").with("indent_user", other.str("id"));
        post(other, "2", "代排队", "20.00").with("state", "2").with("indent_user", me.str("id"));
        Activity main = loginCustomer(me);
        click(main, R.id.navigation_my);
        click(main, R.id.ll_tr11);
        MyReleaseActivity mine = follow(MyReleaseActivity.class);
        RecyclerView list = list(mine.getWindow().getDecorView());
        assertEquals(4, rows(mine));

        click(mine, R.id.rl_fbz);
        assertEquals(1, rows(mine));
        // Delisting asks for confirmation first. After submit, the live post's status becomes 4
        // and it leaves the published tab.
        click(row(list, 0).findViewById(R.id.tv_xiajia));
        click(dialog(), R.id.tv_submit);
        assertEquals("4", live.str("status"));
        assertEquals(0, rows(mine));

        click(mine, R.id.rl_yxj);
        assertEquals(2, rows(mine));
        // Row order is newest first, so row 1 is the post delisted just above, and row 0 is the
        // one seeded as delisted.
        assertEquals("状态：已下架", text(row(list, 1), R.id.tv_status));
        click(row(list, 1).findViewById(R.id.tv_shangjia));
        // Relisting needs no confirmation and restores status 2.
        assertEquals("2", live.str("status"));
        click(row(list, 0).findViewById(R.id.tv_del));
        click(dialog(), R.id.tv_submit);
        assertEquals("删除成功", toast());
        // Deletion removes the row from the store, not just from the list.
        assertTrue(backend.store.find("info", delisted.str("id")) == null);

        click(mine, R.id.rl_yjd);
        assertEquals(1, rows(mine));
        assertEquals("代排队", text(row(list, 0), R.id.tv_title));
        assertEquals("进行中", text(row(list, 0), R.id.tv));

        click(mine.findViewById(R.id.right_container));
        type(mine, R.id.et_search, "快递");
        // The search word typed in the opened search bar still applies after switching back to the
        // all tab. Only the relisted errand matches.
        click(mine, R.id.rl_all);
        assertEquals(1, rows(mine));
        assertEquals("状态：发布中", text(row(list, 0), R.id.tv_status));
    }

    @Test
    public void confirmAnErrandIsDonePaysItsTaker() {
        Row me = customer("13800000001", "abc123");
        Row taker = customer("13900000002", "abc123");
        // This errand is taken (state 2) by the taker. The next row is the reverse case and must
        // not appear under the being-done tab.
        Row errand = post(me, "2", "代遛狗", "15.00").with("state", "2").with("indent_user", taker.str("id"));
        post(taker, "2", "代排队", "20.00").with("state", "2").with("indent_user", me.str("id"));
        Activity main = loginCustomer(me);
        click(main, R.id.navigation_my);
        click(main, R.id.ll_tr11);
        MyReleaseActivity mine = follow(MyReleaseActivity.class);
        click(mine, R.id.rl_jwd);
        RecyclerView list = list(mine.getWindow().getDecorView());
        assertEquals(1, rows(mine));
        String tab = ((TextView) ((ViewGroup) mine.findViewById(R.id.rl_jwd)).getChildAt(0)).getText().toString();
        // The row's status label repeats the tab's own label, so it is read from the tab instead
        // of being hard-coded.
        assertEquals("状态：" + tab, text(row(list, 0), R.id.tv_status));
        click(row(list, 0).findViewById(R.id.tv_wancheng));
        assertEquals("确认完成", toast());
        assertEquals("3", errand.str("status"));
        // Confirming completion sets status 3 and credits the 15.00 bounty to the taker's balance.
        assertEquals("15.00", taker.str("balance"));
        assertEquals("已完成", text(row(list, 0), R.id.tv));
    }

    @Test
    public void managePlainInfo() {
        Row me = customer("13800000001", "abc123");
        Row sale = post(me, "1", "出售自行车", "0.00");
        post(me, "1", "出租车位", "0.00").with("status", "4");
        // An errand (type 2) is seeded to show that the plain info screen leaves it out. That is
        // why the count below is 2.
        post(me, "2", "代取快递", "10.00");
        Activity main = loginCustomer(me);
        click(main, R.id.navigation_my);
        click(main, R.id.ll_pt);
        MyPtReleaseActivity mine = follow(MyPtReleaseActivity.class);
        RecyclerView list = list(mine.getWindow().getDecorView());
        // Both plain posts are listed, including the one already delisted.
        assertEquals(2, rows(mine));
        click(mine, R.id.rl_fbz);
        assertEquals(1, rows(mine));
        click(row(list, 0).findViewById(R.id.tv_xiajia));
        click(dialog(), R.id.tv_submit);
        // Delisting on this screen also sets status 4. After that, the delisted tab holds both
        // plain posts.
        assertEquals("4", sale.str("status"));
        click(mine, R.id.rl_yxj);
        assertEquals(2, rows(mine));

        click(mine.findViewById(R.id.right_container));
        type(mine, R.id.et_search, "车位");
        clickText(mine.getWindow().getDecorView(), "搜索");
        // The keyword narrows the delisted tab to the one matching post.
        assertEquals(1, rows(mine));
    }
}
