/*
 * Opens a followed user's homepage from the follows list. The test checks the title, follow state,
 * busy mark and posts, then unfollows and follows again, watching the fans count and toasts. From
 * there it opens the fans list, the certificates under the personal data screen, and the dial
 * intent. Every later screen is opened by clicking on the same homepage activity, so page stays
 * the anchor. A second test opens the customer's own homepage from the my tab, where the follow
 * and message entries are hidden.
 */
package com.lc.qisen.people;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lc.qisen.AppTest;
import com.lc.qisen.R;
import com.lc.qisen.activity.PersonalDataActivity;
import com.lc.qisen.activity.PersonalFollowActivity;
import com.lc.qisen.activity.PersonalHomepageActivity;
import com.lc.qisen.activity.QualificationCertificateActivity;
import com.lc.qisen.fragment.FragmentFriendNew;

import org.junit.Test;

import backend.Store.Row;

import static com.lc.qisen.people.People.shown;
import static com.lc.qisen.people.People.text;
import static org.junit.Assert.assertEquals;

/**
 * A person's homepage, reached from the follows list; unfollow and follow again, the fans,
 * the certificates and the call.
 */
public class HomepageTest extends AppTest {

    @Test
    public void homepageFollowCertificatesAndCall() {
        Row me = customer("13800000001", "123456");
        // state 2 is the value under which the homepage shows ll_manglu.
        Row other = customer("13800000002", "123456").with("sex", "1").with("state", "2");
        People.follow(backend, me, other);
        People.post(backend, other, "修水管", "0");
        // 搬家 is inserted after 修水管 and appears at row 0. 修水管 has money "0", and its row hides
        // ll_money as INVISIBLE.
        People.post(backend, other, "搬家", "15");
        // The two comma-separated picture URLs become the two items of the certificate's picture
        // list.
        backend.store.insert("certificates", new Row().with("user_id", other.str("id")).with("title", "电工证")
                .with("picarr", "http://127.0.0.1/a.jpg,http://127.0.0.1/b.jpg"));
        AppCompatActivity main = (AppCompatActivity) loginCustomer(me);
        click(main, R.id.navigation_friend);
        View tab = main.getSupportFragmentManager().findFragmentByTag(FragmentFriendNew.class.getName()).getView();
        click(tab.findViewById(R.id.rl_gaunzhu));
        click(row(FriendTest.page(main, 1), 0).findViewById(R.id.rl_go_page));
        PersonalHomepageActivity page = follow(PersonalHomepageActivity.class);
        assertEquals("用户0002的个人主页", text(page.getWindow().getDecorView(), R.id.title));
        assertEquals("已关注", text(page.getWindow().getDecorView(), R.id.tv_guanzhu_btn));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_manglu).getVisibility());
        RecyclerView posts = page.findViewById(R.id.view_recycler);
        assertEquals("搬家", text(row(posts, 0), R.id.tv_title));
        // Row 1 is 修水管, the post with money 0.
        assertEquals(View.INVISIBLE, row(posts, 1).findViewById(R.id.ll_money).getVisibility());

        // ll_follow toggles the follow. Unfollowing drops other's fans to 0, and following again
        // brings it back to 1.
        click(page, R.id.ll_follow);
        assertEquals("已取消关注", toast());
        assertEquals("关注", text(page.getWindow().getDecorView(), R.id.tv_guanzhu_btn));
        assertEquals("0", text(page.getWindow().getDecorView(), R.id.tv_fans));
        click(page, R.id.ll_follow);
        assertEquals("关注成功", toast());
        assertEquals("1", text(page.getWindow().getDecorView(), R.id.tv_fans));

        // me is other's only follower, so the fans screen lists 用户0001 at row 0.
        click(page, R.id.ll_fensi);
        PersonalFollowActivity fans = follow(PersonalFollowActivity.class);
        assertEquals("用户0002的粉丝", text(fans.getWindow().getDecorView(), R.id.title));
        assertEquals("用户0001", shown(row(fans.findViewById(R.id.view_recycler), 0), R.id.tv_name));

        // The click goes back to the homepage activity, not the fans screen, to open the personal
        // data screen.
        click(page, R.id.ll_data);
        Activity data = follow(PersonalDataActivity.class);
        click(data, R.id.ll_certificate);
        QualificationCertificateActivity certificates = follow(QualificationCertificateActivity.class);
        RecyclerView certificateList = certificates.findViewById(R.id.view_recycler);
        View certificate = row(certificateList, 0);
        assertEquals("电工证", text(certificate, R.id.tv_title));
        RecyclerView pictures = certificate.findViewById(R.id.view_recycler);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The nested picture list is asserted to be as wide as the certificate list.
        assertEquals(certificateList.getWidth(), pictures.getWidth());

        click(page, R.id.ll_call_phone);
        // The call button starts ACTION_DIAL with a tel: URI built from other's phone number.
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        assertEquals("tel:13800000002", started().getDataString());
    }

    @Test
    public void ownHomepageHasNoFollowOrChat() {
        Row me = customer("13800000001", "123456");
        AppCompatActivity main = (AppCompatActivity) loginCustomer(me);
        click(main, R.id.navigation_my);
        // On the my tab, ll_yhxy opens the customer's own homepage.
        click(main, R.id.ll_yhxy);
        PersonalHomepageActivity page = follow(PersonalHomepageActivity.class);
        assertEquals("我的主页", text(page.getWindow().getDecorView(), R.id.title));
        assertEquals(View.GONE, page.findViewById(R.id.ll_follow).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_message).getVisibility());
    }
}
