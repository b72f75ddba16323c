/*
 * Shows a paged list of donation records for the id passed in the launching intent's "id" extra.
 * Pull-down resets page to 1 and pull-up moves to the server's next page, and both call getList.
 * getList writes page and id into one shared request, and its callback replaces the rows when page
 * is 1 and appends them otherwise.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.LoveDonationAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.DnationRecordBean;
import com.lc.qisen.conn.PostContributeInfoPeople;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

//查看捐助记录
public class SeeDonationRecordActivity extends BaseActivity{
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private LoveDonationAdapter adapter;
    private List<DnationRecordBean>  list = new ArrayList<>();
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    private int page = 1;
    /**
     * Paging info from the latest reply; null before the first reply, so a pull-up then shows the
     * no-more-data toast.
     */
    private PostContributeInfoPeople.Info mInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_dnation_record);
        setTitleName("爱心捐助记录");
        adapter = new LoveDonationAdapter(context,list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        postContributeInfoPeople.cont_id = getIntent().getStringExtra("id");
        postContributeInfoPeople.execute();
        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // Same paging rule as elsewhere: more while total exceeds page * per_page.
                if (mInfo != null && mInfo.total
                        > page * mInfo.per_page) {
                    // Uses the server's current_page plus one, following the same rule as the
                    // other paged lists.
                    page = mInfo.current_page+1;
                    getList();
                } else {
                    UtilToast.show("暂无更多数据");
                    // No request is sent here, so the indicator is stopped directly instead of in
                    // onEnd.
                    pull_to_refresh.stopLoading();
                }
            }
        });
        getList();
    }

    /**
     * The id is read from the intent on every call, so each page belongs to the same record.
     */
    private void getList() {
        postContributeInfoPeople.page = page;
        postContributeInfoPeople.cont_id = getIntent().getStringExtra("id");
        postContributeInfoPeople.execute();
    }

    /**
     * Shared request whose callback keeps the paging info, replaces or appends rows, and stops the
     * refresh indicator in onEnd.
     */
    private PostContributeInfoPeople postContributeInfoPeople = new PostContributeInfoPeople(new AsyCallBack<PostContributeInfoPeople.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostContributeInfoPeople.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // page is read when the reply arrives; a reply for page 1 replaces the rows and later
            // pages are appended.
            if (page == 1) {
                list.clear();
            }
            list.addAll(info.dataLists);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });
}
