/*
 * Searches people from the friend tab's search screen. First the list shows customers near the
 * phone's place, together with their service range. A typed word alone leaves that list unchanged.
 * After a city is confirmed in the dialog, the same word narrows the list to one person.
 * searchButton finds the search button by its place beside the text box, and FriendTest uses it
 * too.
 */
package com.lc.qisen.people;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lc.qisen.AppTest;
import com.lc.qisen.R;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.activity.PersonalHomepageActivity;
import com.lc.qisen.fragment.FragmentFriendNew;
import com.lc.qisen.fragment.PersonalFragment;

import org.junit.Test;

import backend.Store.Row;

import static com.lc.qisen.people.People.shown;
import static com.lc.qisen.people.People.text;
import static org.junit.Assert.assertEquals;

/**
 * Find people near the phone's place (a word alone is not sent), or by a word in a picked
 * city.
 */
public class SearchPeopleTest extends AppTest {

    @Test
    public void findPeopleNearbyOrInACity() {
        Row me = customer("13800000001", "123456");
        // plumber sits near 22.55/113.94, while the two other customers are at 39.9/116.4. Only
        // plumber is expected in the nearby list.
        Row plumber = customer("13800000002", "123456").with("occupation", "水电工")
                .with("latitude", "22.55").with("longitude", "113.94").with("city", "深圳市");
        // A ranges row gives the list row its text, 服务范围：管道维修.
        backend.store.insert("ranges", new Row().with("user_id", plumber.str("id")).with("title", "管道维修"));
        customer("13800000003", "123456").with("occupation", "家教").with("latitude", "39.9").with("longitude", "116.4").with("city", "北京市");
        customer("13800000004", "123456").with("occupation", "厨师").with("latitude", "39.9").with("longitude", "116.4").with("city", "北京市");
        AppCompatActivity main = (AppCompatActivity) loginCustomer(me);
        click(main, R.id.navigation_friend);
        click(main.getSupportFragmentManager().findFragmentByTag(FragmentFriendNew.class.getName()).getView().findViewById(R.id.rl_search));
        ClassifSearchActivity search = follow(ClassifSearchActivity.class);
        Fragment people = search.getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getName());
        RecyclerView list = people.getView().findViewById(R.id.view_recycler);
        // The nearby list holds one row out of the three other customers.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("服务范围：管道维修", shown(row(list, 0), R.id.tv_title));

        // With no city picked, the word is not sent, so row 0 is still plumber.
        type(search, R.id.et_search, "家教");
        click(searchButton(search));
        assertEquals("用户0002", text(row(list, 0), R.id.tv_name));
        click(people.getView().findViewById(R.id.ll_city));
        // The positive button confirms the city the dialog offers. The next search finds only 家教
        // among the two customers at 39.9/116.4.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(searchButton(search));
        assertEquals(1, list.getAdapter().getItemCount());
        View teacher = row(list, 0);
        assertEquals("用户0003", shown(teacher, R.id.tv_name));
        click(teacher.findViewById(R.id.ll_item));
        follow(PersonalHomepageActivity.class);
    }

    static View searchButton(ClassifSearchActivity search) {
        // The search button is the second child of the text box's parent.
        return ((ViewGroup) search.findViewById(R.id.et_search).getParent()).getChildAt(1);
    }
}
