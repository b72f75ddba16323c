/*
 * Checks the friend tab's three pager pages: the posts of followed users, the follows and the
 * fans. It also checks how the circle and the people search load ten rows at a time. Follows and
 * posts are seeded through People.follow and People.post before login. Each page's list is reached
 * through page() by pager position. Loading more is driven by People.pullUp and then settle(), and
 * the row counts are asserted after each settle.
 */
package com.lc.qisen.people;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lc.qisen.AppTest;
import com.lc.qisen.R;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.activity.NewsListctivity2;
import com.lc.qisen.activity.PersonalHomepageActivity;
import com.lc.qisen.fragment.FragmentFriendNew;

import org.junit.Test;

import backend.Store.Row;

import static com.lc.qisen.people.People.shown;
import static com.lc.qisen.people.People.text;
import static org.junit.Assert.assertEquals;

/**
 * The friend tab with the posts of the followed users, the follows and the fans.
 */
public class FriendTest extends AppTest {

    @Test
    public void friendCircleFollowsAndFans() {
        Row me = customer("13800000001", "123456");
        // state 1 is the value that the post row shows as " ● 空闲".
        Row friend = customer("13800000002", "123456").with("state", "1");
        Row fan = customer("13800000003", "123456").with("sex", "1");
        People.follow(backend, me, friend);
        // fan follows me, so fan is the single row of the fans page. friend is followed only by
        // me, so the follows row shows 粉丝：1.
        People.follow(backend, fan, me);
        People.post(backend, friend, "修水管", "20");
        AppCompatActivity main = (AppCompatActivity) loginCustomer(me);
        click(main, R.id.navigation_friend);
        View tab = main.getSupportFragmentManager().findFragmentByTag(FragmentFriendNew.class.getName()).getView();

        View post = row(page(main, 0), 0);
        assertEquals("修水管", text(post, R.id.tv_title));
        assertEquals("用户0002", shown(post, R.id.tv_name));
        assertEquals(" ● 空闲", text(post, R.id.tv_kongxian));
        // The money stored as "20" is shown with two decimals, "20.00".
        assertEquals("20.00", text(post, R.id.tv_money));

        click(tab.findViewById(R.id.rl_gaunzhu));
        View follow = row(page(main, 1), 0);
        assertEquals("用户0002", shown(follow, R.id.tv_name));
        // friend has one follower, me, and fan follows one user, me. So each count reads 1.
        assertEquals("粉丝：1", text(follow, R.id.tv_fans));
        click(tab.findViewById(R.id.rl_fensi));
        View fans = row(page(main, 2), 0);
        assertEquals("用户0003", shown(fans, R.id.tv_name));
        assertEquals("关注：1", text(fans, R.id.tv_follow));

        // The user_id extra is read from the started intent before follow() takes the homepage,
        // and it must be fan's id.
        click(fans.findViewById(R.id.rl_go_page));
        assertEquals(fan.str("id"), started().getStringExtra("user_id"));
        follow(PersonalHomepageActivity.class);
        click(tab.findViewById(R.id.rl_search));
        assertEquals("3", follow(ClassifSearchActivity.class).getIntent().getStringExtra("type"));
        click(tab.findViewById(R.id.rl_xiaoxi));
        follow(NewsListctivity2.class);
    }

    @Test
    public void circleAndPeopleLoadTenAtATime() {
        Row me = customer("13800000001", "123456");
        Row friend = customer("13800000002", "123456").with("latitude", "22.54").with("longitude", "113.93");
        People.follow(backend, me, friend);
        // This seeds eleven posts by friend and eleven more customers placed near friend. Counting
        // me and friend, that makes 13 customers in all.
        for (int i = 0; i < 11; i++) {
            People.post(backend, friend, "帖子" + i, "0");
            customer("1390000000" + i, "123456").with("latitude", "22.5").with("longitude", "113.9");
        }
        AppCompatActivity main = (AppCompatActivity) loginCustomer(me);
        click(main, R.id.navigation_friend);
        RecyclerView circle = page(main, 0);
        // The first page holds 10 of the 11 posts. After one pull the 11th post appears at index
        // 10, and it is 帖子0, the first one inserted.
        assertEquals(10, circle.getAdapter().getItemCount());
        People.pullUp(circle);
        settle();
        assertEquals(11, circle.getAdapter().getItemCount());
        assertEquals("帖子0", text(row(circle, 10), R.id.tv_title));

        click(main.getSupportFragmentManager().findFragmentByTag(FragmentFriendNew.class.getName()).getView().findViewById(R.id.rl_search));
        ClassifSearchActivity search = follow(ClassifSearchActivity.class);
        RecyclerView people = search.findViewById(R.id.view_recycler);
        assertEquals(10, people.getAdapter().getItemCount());
        People.pullUp(people);
        settle();
        // The people search ends at 12 rows, which is 10 on the first page and 2 on the second.
        assertEquals(12, people.getAdapter().getItemCount());
        People.pullUp(people);
        settle();
        // A third pull brings no rows. The toast says there is no more data and the count stays at
        // 12.
        assertEquals("暂无更多数据", toast());
        assertEquals(12, people.getAdapter().getItemCount());
        click(SearchPeopleTest.searchButton(search));
        // Pressing the search button again starts from the first page, so the list drops back to
        // 10 rows.
        assertEquals(10, people.getAdapter().getItemCount());
    }

    /** The list of the friend tab's page. */
    static RecyclerView page(AppCompatActivity main, int position) {
        // Fragments in a view pager carry the tag android:switcher:<pager id>:<position>. So
        // position 0, 1 and 2 pick the circle, the follows and the fans pages.
        Fragment friends = main.getSupportFragmentManager().findFragmentByTag(FragmentFriendNew.class.getName());
        return friends.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + position)
                .getView().findViewById(R.id.view_recycler);
    }
}
