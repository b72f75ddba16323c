package com.lc.qisen.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.activity.NewsListctivity2;
import com.lc.qisen.base.BaseFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈  关注  粉丝
 */
public class FragmentFriendNew extends BaseFragment {
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_2_num)
    TextView tv2Num;
    @BindView(R.id.tv_3_num)
    TextView tv3Num;
    @BindView(R.id.rl_pengyoutuan)
    RelativeLayout rlPengyoutuan;
    @BindView(R.id.rl_gaunzhu)
    RelativeLayout rlGaunzhu;
    @BindView(R.id.rl_fensi)
    RelativeLayout rlFensi;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.v1)
    View v1;
    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.v3)
    View v3;
    @BindView(R.id.rl_xiaoxi)
    RelativeLayout rlXiaoxi;
    @BindView(R.id.v_message)
    View v_message;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;

    private FriendFragment friendFragment;
    private FansGuanZhuFragement guanzhuFragment;
    private FansGuanZhuFragement fansFragment;
    PagerAdapter pagerAdapter;
    public static RefreshListener refreshListener;
    private RefreshListener ownRefreshListener;

    private List<Fragment> fragmentList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_friend_new, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only private conversations count. Any unread count of 1 or more shows the dot, and no
        // number is displayed.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(i -> {
            if (i < 1) {
                v_message.setVisibility(View.GONE);
            } else {
                if (i < 100) {
                    v_message.setVisibility(View.VISIBLE);
                } else {
                    v_message.setVisibility(View.VISIBLE);
                }
            }
        }, Conversation.ConversationType.PRIVATE);
        // Static handle that forwards a refresh to FriendFragment's own static listener; cleared
        // at onDestroyView if it is still this instance's own.
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                FriendFragment.refreshListener.setRefresh();
            }
        };
        init();
    }

    private void init() {
        friendFragment = new FriendFragment();
        // Type "2" is fans and "1" is follows, both for the logged-in user.
        fansFragment = FansGuanZhuFragement.newInstance("2", BaseApplication.basePreferences.readUserId());
        guanzhuFragment = FansGuanZhuFragement.newInstance("1", BaseApplication.basePreferences.readUserId());
        // Adding order fixes the pager positions: 0 friend feed, 1 follows, 2 fans. changeTab and
        // onViewClicked use the same indices.
        fragmentList.add(friendFragment);
        fragmentList.add(guanzhuFragment);
        fragmentList.add(fansFragment);
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), fragmentList);
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vp.setCurrentItem(0);
    }

    /**
     * 改变导航栏
     *
     * @param position
     */
    public void changeTab(int position) {
        // The selected tab gets 16sp blue text and a 14sp blue count, plus its underline view. The
        // others get 14sp grey text and 12sp grey counts. Positions outside 0 to 2 change nothing.
        switch (position) {
            case 0:
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv1.setTextColor(Color.parseColor("#4482ee"));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv2.setTextColor(Color.parseColor("#666666"));
                tv2Num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv2Num.setTextColor(Color.parseColor("#666666"));
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv3.setTextColor(Color.parseColor("#666666"));
                tv3Num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv3Num.setTextColor(Color.parseColor("#666666"));
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
                break;
            case 1:
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv1.setTextColor(Color.parseColor("#666666"));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv2.setTextColor(Color.parseColor("#4482ee"));
                tv2Num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv2Num.setTextColor(Color.parseColor("#4482ee"));
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv3.setTextColor(Color.parseColor("#666666"));
                tv3Num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv3Num.setTextColor(Color.parseColor("#666666"));
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.GONE);
                break;
            case 2:
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv1.setTextColor(Color.parseColor("#666666"));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv2.setTextColor(Color.parseColor("#666666"));
                tv2Num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv2Num.setTextColor(Color.parseColor("#666666"));
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv3.setTextColor(Color.parseColor("#4482ee"));
                tv3Num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv3Num.setTextColor(Color.parseColor("#4482ee"));
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
    }

    /**
     * Tab headers only move the pager. Its onPageSelected callback then restyles the tabs.
     */
    @OnClick({R.id.rl_pengyoutuan, R.id.rl_gaunzhu, R.id.rl_fensi, R.id.rl_xiaoxi, R.id.rl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_pengyoutuan:
                vp.setCurrentItem(0);
                break;
            case R.id.rl_gaunzhu:
                vp.setCurrentItem(1);
                break;
            case R.id.rl_fensi:
                vp.setCurrentItem(2);
                break;
            case R.id.rl_search:
                // Type "3" tells the search screen which kind of search to run.
                startActivity(new Intent(getContext(), ClassifSearchActivity.class).putExtra("type", "3"));
                break;
            case R.id.rl_xiaoxi:
                startActivity(new Intent(getContext(), NewsListctivity2.class));
                break;
        }
    }

    /**
     * Returns the prebuilt fragments by position, so getItem never creates new instances.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private List<Fragment> fragments;

        public PagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragments = list;
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public abstract class RefreshListener {
        public abstract void setRefresh();
    }
}
