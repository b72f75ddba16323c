/*
 * Paged list of reputation evaluations with three tabs that pick the evaluate filter: "" for all,
 * "1" and "2" for the other two tabs. A tab click, a pull-down, or the static refreshListener
 * resets to page 1 and fetches again. Page 1 replaces the list and later pages append to it. The
 * latest response is kept in mInfo to decide whether a pull-up may load another page. The
 * launching intent's "type" extra chooses the first tab.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.ReputationEvaluationAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostEvaluateIndex;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ReputationEvaluationActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(isClick = true, value = R.id.rl_all)
    private RelativeLayout rl_all;
    @BoundView(isClick = true, value = R.id.rl_dpj)
    private RelativeLayout rl_dpj;
    @BoundView(isClick = true, value = R.id.rl_ypj)
    private RelativeLayout rl_ypj;

    private ReputationEvaluationAdapter adapter;
    private List<PostEvaluateIndex.DataList> list = new ArrayList<>();
    /**
     * Filter sent with each request. It is set only by onClick and stays the same while paging.
     */
    private String evaluate = "";
    /**
     * Last server response. It stays null until the first success, and pull-up loads no more while
     * it is null.
     */
    private PostEvaluateIndex.Info mInfo;
    private int page = 1;
    private RefreshListener ownRefreshListener;

    /**
     * Static hook that lets other screens ask the open instance to reload page 1. It holds the
     * instance listener while this screen exists.
     */
    public static com.lc.qisen.activity.ReputationEvaluationActivity.RefreshListener refreshListener;
    public abstract class RefreshListener {
        public abstract void setRefresh();
    }

    private PostEvaluateIndex postEvaluateIndex = new PostEvaluateIndex(new AsyCallBack<PostEvaluateIndex.Info>() {

        @Override
        public void onSuccess(String toast, int type, PostEvaluateIndex.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // A new first page replaces the old rows, while later pages are added to the end.
            if (page == 1){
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reputation_evaluation);
        setTitleName("信誉评价");
        setRightName("我的评价");
        adapter = new ReputationEvaluationAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);
        // The intent must carry a "type" extra, because a null value would throw here. "all"
        // selects the all tab, "1" the rl_dpj tab, and both "2" and "3" select the rl_ypj tab.
        // Each call also fetches page 1.
        if (getIntent().getStringExtra("type").equals("all")){
            onClick(rl_all);
        }else if (getIntent().getStringExtra("type").equals("1")){
            onClick(rl_dpj);
        } else if (getIntent().getStringExtra("type").equals("2")){
            onClick(rl_ypj);
        } else if (getIntent().getStringExtra("type").equals("3")){
            onClick(rl_ypj);
        }
        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // The next page number comes from the server's current_page + 1, not from the
                // local counter. More pages are requested while the page count, total / per_page
                // rounded up, is greater than the current page.
                if (mInfo != null && (mInfo.total + mInfo.per_page - 1) / mInfo.per_page > page) {
                    // With total 25 and per_page 10 there are (25+9)/10 = 3 pages. After page 2
                    // arrives, 3 > 2, so page becomes 2 + 1 = 3. The next pull sees 3 > 3 false
                    // and shows the no-more-data toast.
                    page = mInfo.current_page + 1;
                    getList();
                } else {
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });

        // The listener is stored both statically and locally, so onDestroy can tell whether the
        // static slot still points at this instance.
        refreshListener = ownRefreshListener = new com.lc.qisen.activity.ReputationEvaluationActivity.RefreshListener() {
            @Override
            public void setRefresh() {
                page = 1;
                getList();
            }
        };
    }

    @Override
    protected void onDestroy() {
        // The slot is cleared only when it still holds this instance's listener, so a newer
        // instance's listener is not wiped.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
        super.onDestroy();
    }

    private void getList() {
        // Copies the current page and filter onto the shared request object before it runs.
        postEvaluateIndex.page = page;
        postEvaluateIndex.evaluate = evaluate;
        postEvaluateIndex.execute();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        startActivity(new Intent(context, MyEvaluationActivity.class)
        .putExtra("type", "1"));
    }

    @Override
    public void onClick(View view) {
        // All tabs are cleared first, so exactly one ends up highlighted. The request then goes
        // out for page 1.
        setTab(rl_all, false);
        setTab(rl_dpj, false);
        setTab(rl_ypj, false);
        switch (view.getId()) {
            case R.id.rl_all:
                evaluate = "";
                setTab(rl_all, true);
                break;
            case R.id.rl_dpj:
                evaluate = "1";
                setTab(rl_dpj, true);
                break;
            case R.id.rl_ypj:
                evaluate = "2";
                setTab(rl_ypj, true);
                break;
        }
        page = 1;
        getList();
    }

    /**
     * Expects child 0 to be a TextView and child 1 an indicator view. INVISIBLE keeps the
     * indicator's space, so the tab does not shift when it is deselected.
     */
    public void setTab(RelativeLayout layout, boolean isSelect) {
        if (isSelect) {
            ((TextView) layout.getChildAt(0)).setTextColor(getResources().getColor(R.color.c44));
            layout.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            ((TextView) layout.getChildAt(0)).setTextColor(getResources().getColor(R.color.c66));
            layout.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }
}
