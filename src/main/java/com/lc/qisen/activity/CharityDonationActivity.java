/*
 * Shows a paged, searchable list of donation entries backed by one reusable PostContributeGetList
 * request. page is the shared cursor: pull-down, a search and the static refreshListener reset it
 * to 1, and pull-up advances it from the last response. getList copies page and the trimmed search
 * text into the request before executing it. The response callback stores the paging info, clears
 * the list when page is 1 and then appends, so later pages extend the same list. The title bar's
 * right button opens the user's donation records.
 */
package com.lc.qisen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.DonationAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.DonationBean;
import com.lc.qisen.conn.PostContributeGetList;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

// 爱心捐助
public class CharityDonationActivity extends BaseActivity {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(R.id.et_search)
    private EditText et_search;

    private DonationAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<DonationBean> list = new ArrayList<>();
    private int page = 1;
    /**
     * Paging info from the latest response; pull-up reads it to decide whether another page
     * exists.
     */
    private PostContributeGetList.Info mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charity_donation);

        setTitleName("爱心捐助");
        setRightName("我的捐助记录");

        adapter = new DonationAdapter(context, list);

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
                // There are no more pages once the page count (total / per_page, rounded up) is at
                // most the current page. For example, total 25 and per_page 10 give 3, so nothing is
                // requested after page 3. mInfo is null until the first response arrives.
                if (mInfo == null || (mInfo.total + mInfo.per_page - 1) / mInfo.per_page <= page) {
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                } else {
                    // The next page is taken from the server's current_page rather than the local
                    // counter, so it follows the page that was actually loaded.
                    page = mInfo.current_page + 1;
                    getList();
                }
            }
        });

        // 获取数据
        getList();

        // 搜索
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getSystemService can return null, so the keyboard is hidden only when a
                    // manager was obtained.
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // 搜索功能
                    page = 1;
                    getList();
                    // Returning true consumes the search action; other editor actions return false
                    // and get default handling.
                    return true;
                }
                return false;
            }
        });

        // Static hook through which other code can reload this list from page 1. It is assigned
        // here and set to null in onDestroy.
        refreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                page = 1;

                getList();
            }
        };
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);

        startActivity(new Intent(context, MyDonationRecordActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is an inner instance that refers to this activity, so dropping the static
        // reference lets the destroyed activity be collected.
        refreshListener = null;
    }

    // 获取数据
    private void getList() {
        // 设置页码
        postContributeGetList.page = page;
        // 设置搜索条件
        postContributeGetList.search = et_search.getText().toString().trim();

        // 请求网络
        postContributeGetList.execute();
    }

    // 实例化网络请求
    private PostContributeGetList postContributeGetList = new PostContributeGetList(new AsyCallBack<PostContributeGetList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostContributeGetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // 获取分页信息
            mInfo = info;

            // 第一页时清空列表内容刷新
            if (page == 1) list.clear();

            // 保存网络返回数据并更新列表
            list.addAll(info.dataList);
            // The whole list is refreshed because a clear and an append may both have happened.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);

            // 停止刷新
            pull_to_refresh.stopLoading();
        }
    });

    // 刷新数据事件
    public static RefreshListener refreshListener;

    /**
     * As a non-static inner class, each instance belongs to an enclosing CharityDonationActivity;
     * the only one is made in onCreate.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh();
    }
}
