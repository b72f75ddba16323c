/*
 * Lists the user's donation applications page by page in a RecyclerView inside a pull-to-refresh
 * layout. getList fills the shared request with the stored user id, the current page and an empty
 * search, then executes it. The callback clears the list when page is 1 and appends otherwise,
 * then redraws. Pull down restarts from page 1, and pull up asks for current_page + 1 while pages
 * remain.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.MyDonationAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.DonationBean;
import com.lc.qisen.conn.PostContributeGetList;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的捐助申请
 */
public class MyDonationActivity extends BaseActivity {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;

    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;

    private MyDonationAdapter adapter;
    private List<DonationBean> list = new ArrayList<>();
    /**
     * Last page response, read by the pull-up handler; null before the first reply.
     */
    private PostContributeGetList.Info mInfo;


    private int page = 1;
    private PostContributeGetList postContributeGetList = new PostContributeGetList(new AsyCallBack<PostContributeGetList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostContributeGetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // Page 1 replaces the list and later pages append to it, so a pull-down refresh does
            // not duplicate rows.
            if (page == 1) {
                list.clear();
            }

            list.addAll(info.dataList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Stops the pull-to-refresh animation when the request ends.
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_donation);
        setTitleName("我的捐助申请");
        // The adapter shares list, so changes to it appear after notifyDataSetChanged.
        adapter = new MyDonationAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // The page count, rounded up, decides whether more pages exist. For example, total
                // 25 and per_page 10 give 3, so loading stops once page reaches 3. per_page of 0
                // would throw ArithmeticException. Before the first response, mInfo is null and
                // nothing more is loaded.
                if (mInfo == null || (mInfo.total + mInfo.per_page - 1) / mInfo.per_page <= page) {
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                } else {
                    // The next page is taken from the server's current_page, not from the local
                    // counter.
                    page = mInfo.current_page + 1;
                    getList();
                }
            }
        });

        // First load, with page still 1.
        getList();
    }


    private void getList() {
        postContributeGetList.user_id = BaseApplication.basePreferences.readUserId();
        postContributeGetList.page = page;
        postContributeGetList.search = "";
        postContributeGetList.execute();
    }


}
