/*
 * Lists the user's evaluations under four tabs (all, good, medium, bad), with pull-to-refresh
 * paging. A tab click resets the tab styling, stores the evaluation filter, sets page to 1 and
 * calls getList, which copies page and filter into the shared request object and executes it. The
 * success callback updates the three count badges and keeps the response in mInfo for the pull-up
 * paging check. It then replaces the list on page 1 or appends on later pages, and onEnd stops the
 * refresh indicator. onCreate picks the starting tab from the intent's type extra.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.MyEvaluationAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostEvaluateMyList;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价
 * 1全部评价
 */
public class MyEvaluationActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private MyEvaluationAdapter adapter;
    private List<PostEvaluateMyList.DataList> list = new ArrayList<>();

    @BoundView(isClick = true,value =
            R.id.rl_all)
    private RelativeLayout rl_all;
    @BoundView(R.id.tv_all)
    private TextView tv_all;
    @BoundView(isClick = true,value =
            R.id.rl_good)
    private RelativeLayout rl_good;
    @BoundView(R.id.tv__good)
    private TextView tv__good;
    @BoundView(R.id.rl__good)
    private RelativeLayout rl__good;
    @BoundView(isClick = true,value =
            R.id.rl_medium)
    private RelativeLayout rl_medium;
    @BoundView(R.id.tv_medium)
    private TextView tv_medium;
    @BoundView(R.id.rl__medium)
    private RelativeLayout rl__medium;
    @BoundView(isClick = true,value =
            R.id.rl_bad)
    private RelativeLayout rl_bad;
    @BoundView(R.id.tv_bad)
    private TextView tv_bad;
    @BoundView(R.id.rl__bad)
    private RelativeLayout rl__bad;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    /**
     * Holds the last response. It stays null until the first success, and while it is null a
     * pull-up only shows the no-more-data toast.
     */
    private PostEvaluateMyList.Info mInfo;

    /**
     * The 1-based page sent with the next request. Every tab click and every pull-down resets it
     * to 1.
     */
    private int page = 1;
    /**
     * Filter sent as evaluation, set in onClick: empty for all, "1" good, "2" medium, "3" bad.
     */
    private String evaluation = "";
    private String type_flay = "";

    private PostEvaluateMyList postEvaluateMyList = new PostEvaluateMyList(new AsyCallBack<PostEvaluateMyList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostEvaluateMyList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo=info;
            // Counts arrive as strings and are compared as text, so only exactly "0" hides a
            // badge. INVISIBLE keeps the badge's layout space.
            if(info.count1.equals("0")){
                rl__good.setVisibility(View.INVISIBLE);
            }else {
                rl__good.setVisibility(View.VISIBLE);
                tv__good.setText(info.count1);
            }
            if(info.count2.equals("0")){
                rl__medium.setVisibility(View.INVISIBLE);
            }else {
                rl__medium.setVisibility(View.VISIBLE);
                tv_medium.setText(info.count2);
            }
            if(info.count3.equals("0")){
                rl__bad.setVisibility(View.INVISIBLE);
            }else {
                rl__bad.setVisibility(View.VISIBLE);
                tv_bad.setText(info.count3);
            }
            // page is read when the response arrives. A page 1 response (from a tab switch or
            // pull-down) replaces the list, and later pages append to it.
            if(page==1){
                list.clear();
            }
            list.addAll(info.dataLists);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Stops the pull-to-refresh indicator once the request ends.
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluation);
        setTitleName("我的评价");

        // The type extra must be present: if it is missing, type_flay is null and the equals calls
        // below throw NullPointerException. A value other than "1" to "4" selects no tab and sends
        // no request.
        type_flay = getIntent().getStringExtra("type");

        adapter = new MyEvaluationAdapter(context,list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page=1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up requests more while total exceeds page * per_page, e.g. total 25 or 30
                // with per_page 10 while page is at most 2. The next page comes from the server's
                // current_page, not the local counter.
                if (mInfo != null && mInfo.total > page * mInfo.per_page) {
                    page = mInfo.current_page + 1;
                    getList();
                } else {
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });

        //判断是哪一个的评论
        if(type_flay.equals("1")){
            // Type "1" maps to all, "2" to good, "3" to medium and "4" to bad. Calling onClick
            // directly reuses its tab styling and its first request.
            onClick(rl_all);
        }else if(type_flay.equals("2")){
            onClick(rl_good);
        }else if(type_flay.equals("3")){
            onClick(rl_medium);
        }else if(type_flay.equals("4")){
            onClick(rl_bad);
        }

    }

    private void getList() {
        // The request object is shared, so its fields are overwritten before each execute. The
        // callback tells pages apart only through the page field.
        postEvaluateMyList.page=page;
        postEvaluateMyList.evaluation=evaluation;
        postEvaluateMyList.execute();
    }

    @Override
    public void onClick(View view) {
        // All tabs are reset first, so only the clicked tab ends up highlighted.
        setTab(rl_all, false);
        setTab(rl_good, false);
        setTab(rl_medium, false);
        setTab(rl_bad, false);

        switch (view.getId()) {
            case R.id.rl_all:
                //全部
                evaluation="";
                page=1;
                setTab(rl_all, true);
                break;
            case R.id.rl_good:
                //好评
                evaluation="1";
                page=1;
                setTab(rl_good, true);
                break;
            case R.id.rl_medium:
                //中评
                evaluation="2";
                page=1;
                setTab(rl_medium, true);
                break;
            case R.id.rl_bad:
                //差评
                evaluation="3";
                page=1;
                setTab(rl_bad, true);
                break;
        }
        // Runs for every click, even for an id that matched no case, using whatever filter and
        // page were last set.
        getList();
    }

    /**
     * Assumes child 0 of the tab is its label TextView and child 1 its indicator. Selected gives
     * color c44 and a visible indicator; unselected gives c66 and an invisible one.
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

}
