/*
 * Shows today's shop orders in a vertical pull-to-refresh list, loaded page by page. getList
 * reuses one request object, setting empty search and status filters plus the current page.
 * onSuccess stores the pagination info and replaces or appends items, and onEnd stops the refresh
 * animation.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.ShopTodayOrderAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostShopIndentTodayOrder;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class TodayOrderActivity extends BaseActivity {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;

    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;

    private List<PostShopIndentTodayOrder.DataList> list = new ArrayList<>();
    private ShopTodayOrderAdapter adapter;
    private int page = 1;
    private PostShopIndentTodayOrder.Info mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_order);

        setTitleName("今日订单");

        adapter = new ShopTodayOrderAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Stops the animation before reloading; onEnd stops it again when the request
                // ends.
                pull_to_refresh.stopLoading();
                page=1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // More pages exist only while total exceeds the items already covered. For
                // example, with total 25 and per_page 10, page 2 gives 25 <= 20, false, so page 3
                // loads; at page 3, 25 <= 30 shows the toast.
                if ((mInfo == null || mInfo.total <= mInfo.per_page * page)) {
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                    return;
                }

                // Uses the server's current_page to choose the next page.
                page = mInfo.current_page+1;
                getList();
            }
        });

        getList();
    }

    private void getList() {
        // Filters are set to empty strings on every request.
        postShopIndentIndex.search = "";
        postShopIndentIndex.status = "";
        postShopIndentIndex.page = page;
        postShopIndentIndex.execute();
    }

    private PostShopIndentTodayOrder postShopIndentIndex = new PostShopIndentTodayOrder(new AsyCallBack<PostShopIndentTodayOrder.Info>() {

        @Override
        public void onSuccess(String s, int i, PostShopIndentTodayOrder.Info info) throws Exception {
            super.onSuccess(s, i, info);
            mInfo=info;
            // A first-page response replaces the list, and later pages append to it.
            if (page == 1) {
                list.clear();
            }
            list.addAll(info.lists);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String s, int i) throws Exception {
            super.onEnd(s, i);
            pull_to_refresh.stopLoading();
        }
    });
}
