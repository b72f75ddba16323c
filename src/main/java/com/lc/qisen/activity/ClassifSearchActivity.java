/*
 * Hosts four fragment tabs under one search box and sends each search to the current tab. The
 * intent's "type" extra picks the first tab, and "is_contribute" decides whether the fourth tab
 * shows. onClick stores the chosen tab in type_flay and shows its fragment, and the navigation
 * callback then restyles the headers. onSearchClick reads type_flay to pick which fragment's
 * static listener gets the trimmed query. A static RefreshListener lets other screens toggle the
 * fourth tab while this activity is alive.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.fragment.DonationFragment;
import com.lc.qisen.fragment.GoodsFragment;
import com.lc.qisen.fragment.NewsFragment;
import com.lc.qisen.fragment.PersonalFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;
import com.fenrilio.helper.fragment.navigation.OnNavigationChangeCallBack;

public class ClassifSearchActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(isClick = true, value = R.id.tv_title1)
    private RelativeLayout tv_title1;
    @BoundView(isClick = true, value = R.id.tv_title2)
    private RelativeLayout tv_title2;
    @BoundView(isClick = true, value = R.id.tv_title3)
    private RelativeLayout tv_title3;
    @BoundView(isClick = true, value = R.id.tv_title4)
    private RelativeLayout tv_title4;
    @BoundView(R.id.et_search)
    private EditText et_search;


    private NavigationManager navigationManager;
    /**
     * Current tab as "1" to "4". It is set from the intent in onCreate and by onClick, and
     * onSearchClick reads it to pick the fragment that gets a search.
     */
    public String type_flay = "";
    /**
     * Static so other screens can reach this activity. ownRefreshListener remembers which instance
     * installed it, so onDestroy can tell whether a newer instance has replaced it.
     */
    public static RefreshListener refreshListener;
    private RefreshListener ownRefreshListener;
    private String is_contribute = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classif_search);
        navigationManager = NavigationManagerFactory.createV4(this, R.id.navigation_content);
        navigationManager.setOnNavigationChangeCallBack(new OnNavigationChangeCallBack() {
            @Override
            public void onNavigationChange(Object target, int position) {
                // Every header is reset to unselected (colour c33, marker hidden) before the one
                // at the new position is highlighted. So exactly one header is highlighted for
                // positions 0 to 3, and none for any other position.
                checkTab(tv_title1, View.INVISIBLE, getResources().getColor(R.color.c33));
                checkTab(tv_title2, View.INVISIBLE, getResources().getColor(R.color.c33));
                checkTab(tv_title3, View.INVISIBLE, getResources().getColor(R.color.c33));
                checkTab(tv_title4, View.INVISIBLE, getResources().getColor(R.color.c33));
                switch (position) {
                    case 0:
                        checkTab(tv_title1, View.VISIBLE, getResources().getColor(R.color.c44));
                        break;
                    case 1:
                        checkTab(tv_title2, View.VISIBLE, getResources().getColor(R.color.c44));
                        break;
                    case 2:
                        checkTab(tv_title3, View.VISIBLE, getResources().getColor(R.color.c44));
                        break;
                    case 3:
                        checkTab(tv_title4, View.VISIBLE, getResources().getColor(R.color.c44));
                        break;
                }
            }

            // Assumes each header's first child is the label TextView and its second child is the
            // marker. Any other layout fails the cast or the index.
            private void checkTab(ViewGroup vg, int visible, int color) {
                ((TextView) vg.getChildAt(0)).setTextColor(color);
                vg.getChildAt(1).setVisibility(visible);
            }
        });
        navigationManager.addFragment(new Class[]{
                NewsFragment.class, GoodsFragment.class,
                PersonalFragment.class, DonationFragment.class
        });
        // The intent must carry a "type" extra. Example: "3" calls onClick(tv_title3), which sets
        // type_flay to "3", shows PersonalFragment and changes the hint. A value outside "1" to
        // "4" selects no tab, and type_flay keeps that value.
        type_flay = getIntent().getStringExtra("type");
        is_contribute = getIntent().getStringExtra("is_contribute");
        if (type_flay.equals("1")) {
            // onClick dispatches on the view's id, so passing a header view directly acts like a
            // tap on it.
            onClick(tv_title1);
        } else if (type_flay.equals("2")) {
            onClick(tv_title2);
        } else if (type_flay.equals("3")) {
            onClick(tv_title3);
        } else if (type_flay.equals("4")) {
            onClick(tv_title4);
        }

        if (TextUtils.isEmpty(is_contribute)) {
            is_contribute = "1";
        }
        if (is_contribute.equals("1")) {
            tv_title4.setVisibility(View.INVISIBLE);
        } else {
            tv_title4.setVisibility(View.VISIBLE);
        }


        // Set on both fields at once so onDestroy can compare the static reference with this
        // instance's own. setRefresh follows the is_contribute rule: "1" hides the fourth header,
        // and anything else shows it.
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh(String id) {
                if (id.equals("1")) {
                    tv_title4.setVisibility(View.INVISIBLE);
                } else {
                    tv_title4.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Clears only this instance's own listener, not one a newer instance has set.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSearchClick(View view) {
        super.onSearchClick(view);
        // Example: with type_flay "2" and the box holding "  shoes ", GoodsFragment's listener
        // receives "shoes". If that fragment's static listener is null, the query is dropped.
        if (type_flay.equals("1")) {
            if (NewsFragment.refreshListener != null) {
                NewsFragment.refreshListener.setRefresh(et_search.getText().toString().trim());
            }
        } else if (type_flay.equals("2")) {
            if (GoodsFragment.refreshListener != null) {
                GoodsFragment.refreshListener.setRefresh(et_search.getText().toString().trim());
            }
        } else if (type_flay.equals("3")) {
            if (PersonalFragment.refreshListener != null) {
                PersonalFragment.refreshListener.setRefresh(et_search.getText().toString().trim());
            }
        } else if (type_flay.equals("4")) {
            if (DonationFragment.refreshListener != null) {
                DonationFragment.refreshListener.setRefresh(et_search.getText().toString().trim());
            }
        }
    }

    /**
     * Inner and non-static, so every implementation belongs to an activity instance and can reach
     * its views.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh(String id);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title1:
                type_flay = "1";
                navigationManager.show(NewsFragment.class);
                et_search.setHint("请输入搜索关键字");
                break;
            case R.id.tv_title2:
                type_flay = "2";
                navigationManager.show(GoodsFragment.class);
                et_search.setHint("请输入搜索关键字");
                break;
            case R.id.tv_title3:
                type_flay = "3";
                navigationManager.show(PersonalFragment.class);
                et_search.setHint("请输入职业名、服务范围、昵称");
                break;
            case R.id.tv_title4:
                type_flay = "4";
                navigationManager.show(DonationFragment.class);
                et_search.setHint("请输入搜索关键字");
                break;
        }
    }
}
