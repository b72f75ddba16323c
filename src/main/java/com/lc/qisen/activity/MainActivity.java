/*
 * Hosts five tab fragments in R.id.navigation_content through a NavigationManager and keeps the
 * bottom bar in step: a tab click asks the manager to show its fragment, and the manager's change
 * callback redraws each tab's icon and text color from the index it reports. The tab views come
 * from @BoundView fields, and a NavigationCallBack set as the app callback lets other screens
 * switch tabs.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.fragment.FragmentFriendNew;
import com.lc.qisen.fragment.HomeFragment;
import com.lc.qisen.fragment.MyFragment;
import com.lc.qisen.fragment.ReleaseFragment;
import com.lc.qisen.fragment.SeeFragment;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;
import com.fenrilio.helper.fragment.navigation.OnNavigationChangeCallBack;

/**
 * The customer hub: the home, mall, publish, friends and me tabs, opening on home.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.navigation_home)
    private ViewGroup home;
    @BoundView(isClick = true, value = R.id.navigation_see)
    private ViewGroup see;
    @BoundView(isClick = true, value = R.id.navigation_release)
    private ViewGroup release;
    @BoundView(isClick = true, value = R.id.navigation_friend)
    private ViewGroup friend;
    @BoundView(isClick = true, value = R.id.navigation_my)
    private ViewGroup my;
    private NavigationManager navigationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_main);
        navigationManager = NavigationManagerFactory.createV4(this, R.id.navigation_content);
        navigationManager.setOnNavigationChangeCallBack(new OnNavigationChangeCallBack() {
            @Override
            public void onNavigationChange(Object tag, int index) {
                // Order must match the fragment array below, since index is compared with each
                // tab's position; each tab's first child is its icon and second its label.
                ViewGroup[] tabs = {home, see, release, friend, my};
                for (int i = 0; i < tabs.length; i++) {
                    ((ImageView) tabs[i].getChildAt(0)).setImageResource(i == index ? R.mipmap.xuan : R.mipmap.gy_buxuan);
                    ((TextView) tabs[i].getChildAt(1)).setTextColor(getResources().getColor(i == index ? R.color.c44 : R.color.c78));
                }
            }
        });
        // Registered in tab order; reordering this array without the tabs array above would
        // highlight the wrong tab.
        navigationManager.addFragment(new Class[]{HomeFragment.class, SeeFragment.class, ReleaseFragment.class, FragmentFriendNew.class, MyFragment.class});
        setAppCallBack(new NavigationCallBack());
        // Opens on home through the same path as a tap, so the bar gets colored by the callback;
        // this must come after the fragments and callback are set.
        onClick(home);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five tabs are ignored.
        if (v.getId() == R.id.navigation_home) {
            navigationManager.show(HomeFragment.class);
        } else if (v.getId() == R.id.navigation_see) {
            navigationManager.show(SeeFragment.class);
        } else if (v.getId() == R.id.navigation_release) {
            navigationManager.show(ReleaseFragment.class);
        } else if (v.getId() == R.id.navigation_friend) {
            navigationManager.show(FragmentFriendNew.class);
        } else if (v.getId() == R.id.navigation_my) {
            navigationManager.show(MyFragment.class);
        }
    }

    /**
     * Lets other screens switch this hub to its home or me tab.
     */
    public class NavigationCallBack implements AppCallBack {

        /**
         * Goes through onClick so the fragment switch and tab colors follow the same path as a
         * tap.
         */
        public void onHome() {
            onClick(home);
        }

        public void onMy() {
            onClick(my);
        }
    }
}
