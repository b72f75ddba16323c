/*
 * Lists a user's ordinary posts, identified by the id extra, under three status tabs with keyword
 * search and pull-to-refresh paging. Tab clicks, search, pull-down, pull-up and the static
 * refreshListener each set page and call getList. getList fills the shared PostMineAnnounce
 * request with the user id, search text, status, type "1" and page, then executes it. Its callback
 * replaces the list on page 1 or appends otherwise, then hands the list to the adapter through
 * setList.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.MyPtReleaseAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.ReleaseBean;
import com.lc.qisen.conn.PostMineAnnounce;
import com.lc.qisen.conn.PostMineAnnounceJie;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通发布
 */
public class MyPtReleaseActivity extends BaseActivity implements View.OnClickListener {

    private MyPtReleaseAdapter adapter;
    private List<ReleaseBean> list = new ArrayList<>();

    @BoundView(isClick = true, value =
            R.id.rl_all)
    private RelativeLayout rl_all;
    @BoundView(isClick = true, value =
            R.id.rl_fbz)
    private RelativeLayout rl_fbz;
    @BoundView(isClick = true, value =
            R.id.rl_yxj)
    private RelativeLayout rl_yxj;

    @BoundView(R.id.ll_service_search)
    private LinearLayout ll_service_search;
    @BoundView(R.id.ll)
    private RelativeLayout ll;
    @BoundView(R.id.et_search)
    private EditText et_search;

    /**
     * Status filter sent with each request: empty for all, "2" for the rl_fbz tab, "4" for rl_yxj.
     */
    private String status = "";
    private String state = "";
    private int page = 1;
    /**
     * Static and set by the latest onCreate; setRefresh reloads page 1. onDestroy clears it only
     * if it still holds this instance's ownRefreshListener.
     */
    public static RefreshListener refreshListener;
    private RefreshListener ownRefreshListener;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private PostMineAnnounce.Info mInfo;
    private PostMineAnnounceJie.Info mInfo1;

    private PostMineAnnounce postMineAnnounce = new PostMineAnnounce(new AsyCallBack<PostMineAnnounce.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMineAnnounce.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Kept for the pull-up check, which reads total, per_page and current_page.
            mInfo = info;
            if (page == 1) {
                list.clear();
            }
            list.addAll(info.dataList);
            // setGone(false) is passed here and setGone(true) in the other callback. The adapter
            // gets the whole list through setList rather than through a notify call.
            adapter.setGone(false);
            adapter.setList(list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });

    private PostMineAnnounceJie postMineAnnounceJie = new PostMineAnnounceJie(new AsyCallBack<PostMineAnnounceJie.Info>() {

        @Override
        public void onSuccess(String toast, int type, PostMineAnnounceJie.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo1 = info;
            // Same page rule as the first callback: page 1 replaces the list and later pages
            // append.
            if (page == 1) {
                list.clear();
            }
            list.addAll(info.dataList);
            adapter.setGone(true);
            adapter.setList(list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pt_release);
        setTitleName("普通信息");
        setRightImage(R.mipmap.sy_sousuo);

        // The id extra is passed to the adapter here, and every getList also sends it as user_id.
        adapter = new MyPtReleaseAdapter(context, list,getIntent().getStringExtra("id"));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);
        // Selecting the all tab resets page and status and already sends the first request, before
        // the refresh listener is attached.
        onClick(rl_all);

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // Page count rounds up: total 25 with per_page 10 gives 3, so pull-up loads more
                // while page is below 3. Paging reads only mInfo, which only the first request sets. A
                // per_page of 0 throws ArithmeticException.
                if (mInfo != null && (mInfo.total + mInfo.per_page - 1) / mInfo.per_page > page) {
                    page = mInfo.current_page + 1;
                    getList();
                } else {
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });

        // Requests page 1 with the status and search left by the onClick call above.
        getList();

        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                page = 1;
                getList();
            }
        };

    }

    @Override
    protected void onDestroy() {
        // Clears the static listener before super.onDestroy, and only if no newer instance has
        // replaced it, so a live screen keeps its refresh hook.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        setTab(rl_all, false);
        setTab(rl_fbz, false);
        setTab(rl_yxj, false);

        // An id that matches no case leaves every tab unhighlighted, keeps the previous status and
        // page, and still sends a request below.
        switch (view.getId()) {
            case R.id.rl_all:
                status = "";
                page = 1;
                setTab(rl_all, true);
                break;
            case R.id.rl_fbz:
                status = "2";
                page = 1;
                setTab(rl_fbz, true);
                break;
            case R.id.rl_yxj:
                status = "4";
                page = 1;
                setTab(rl_yxj, true);
                break;
        }
        getList();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        ll_service_search.setVisibility(View.VISIBLE);
        // Replaces the tab bar with the search bar. The keyword then applies to every request,
        // because getList reads it each time.
        ll.setVisibility(View.GONE);
    }

    @Override
    public void onSearchClick(View view) {
        super.onSearchClick(view);
        // Searching restarts at page 1 so the callback clears the list before adding the results.
        page = 1;
        getList();
    }

    private void getList() {
        postMineAnnounce.user_id = getIntent().getStringExtra("id");
        postMineAnnounce.search = et_search.getText().toString().trim();
        postMineAnnounce.status = status;
        // type is always "1" for this screen, while status varies by tab.
        postMineAnnounce.type="1";
        postMineAnnounce.page = page;
        postMineAnnounce.execute();
    }

    /**
     * Expects the tab's child 0 to be its TextView and child 1 its indicator. Selected means color
     * c44 with the indicator visible; unselected means c66 with it invisible.
     */
    public void setTab(RelativeLayout relativeLayout, boolean tag) {
        if (tag) {
            TextView textView = (TextView) relativeLayout.getChildAt(0);
            textView.setTextColor(getResources().getColor(R.color.c44));
            relativeLayout.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            TextView textView = (TextView) relativeLayout.getChildAt(0);
            textView.setTextColor(getResources().getColor(R.color.c66));
            relativeLayout.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    public abstract class RefreshListener {
        public abstract void setRefresh();
    }

}
