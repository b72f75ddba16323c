/*
 * Shows the shop's orders as a paged list, filtered by a status tab and an optional search
 * keyword. Tab clicks, pull-down, search and the external refresh hook all set page to 1 and call
 * getList. getList copies keyword, status and page into the one shared request object and executes
 * it. The success callback replaces the list when page is 1 and appends to it otherwise. The
 * intent extra "type" must be present, since onCreate calls equals on it.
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
import com.lc.qisen.adapter.ShopOrderAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostShopIndentIndex;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public class ShopOrderActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private ShopOrderAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<PostShopIndentIndex.DataList> list = new ArrayList<>();
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(isClick = true, value = R.id.rl_all)
    private RelativeLayout rl_all;
    @BoundView(isClick = true, value = R.id.rl_dfk)
    private RelativeLayout rl_dfk;
    @BoundView(isClick = true, value = R.id.rl_jxz)
    private RelativeLayout rl_jxz;
    @BoundView(isClick = true, value = R.id.rl_ywc)
    private RelativeLayout rl_ywc;
    /**
     * "all" selects the all tab, "1" selects rl_jxz and "2" selects rl_dfk; any other value
     * highlights no tab and loads nothing on open.
     */
    private String type_flag;
    /**
     * Paging info from the last successful response; while it is null, pulling up only shows the
     * no-more-data toast.
     */
    private PostShopIndentIndex.Info mInfo;
    private int page=1;
    /**
     * Empty means all statuses; the tabs set "1", "2" or "3".
     */
    private String status="";
    @BoundView(R.id.ll)
    private RelativeLayout ll;
    @BoundView(R.id.ll_service_search)
    private LinearLayout ll_service_search;//搜索框
    /**搜索关键字*/
    @BoundView(R.id.et_search)
    private EditText et_search;
    /**
     * Static, so another screen can ask the most recently created instance to reload page 1
     * without holding a reference to it.
     */
    public static RefreshListener refreshListener;
    private RefreshListener ownRefreshListener;
    public abstract class RefreshListener {
        /**
         * 设置刷新
         */
        public abstract void setRefresh();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        setTitleName("我的订单");
        setRightImage(R.mipmap.sy_sousuo);//设置标题栏右边 带图片的按钮
        type_flag = getIntent().getStringExtra("type");//all:全部
        adapter = new ShopOrderAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        // Calls onClick directly so the first load gets the same tab highlighting and reset as a
        // user tap.
        if (type_flag.equals("all")) {
            onClick(rl_all);
        } else if (type_flag.equals("1")) {
            onClick(rl_jxz);
        } else if (type_flag.equals("2")) {
            onClick(rl_dfk);
        }
        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                pull_to_refresh.stopLoading();
                page=1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // More pages are offered only while total exceeds page * per_page.
                // The next page comes from the server's current_page, not from the local counter.
                if (mInfo != null && mInfo.total > page * mInfo.per_page) {
                    page = mInfo.current_page + 1;
                    getList();
                } else {
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });
        // Both fields get the same object so onDestroy can tell whether the static hook still
        // points at this instance.
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                page=1;
                getList();
            }
        };
    }

    /**
     * 搜索按钮
     * @param v
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Swaps the title area for the search bar; the search itself runs through onSearchClick.
        ll_service_search.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Clears all four tabs first so only the clicked one ends up highlighted; an unknown view
        // id leaves none highlighted and sends no request.
        setTab(rl_all, false);
        setTab(rl_dfk, false);
        setTab(rl_jxz, false);
        setTab(rl_ywc, false);
        switch (v.getId()) {
            case R.id.rl_all:
                setTab(rl_all, true);
                status="";
                page=1;
                getList();
                break;
            case R.id.rl_dfk:
                setTab(rl_dfk, true);
                status="1";
                page=1;
                getList();
                break;
            case R.id.rl_jxz:
                setTab(rl_jxz, true);
                status="2";
                page=1;
                getList();
                break;
            case R.id.rl_ywc:
                setTab(rl_ywc, true);
                status="3";
                page=1;
                getList();
                break;
        }
    }

    /**
     * Expects child 0 of the layout to be a TextView and child 1 to be the selection indicator.
     */
    public void setTab(RelativeLayout rl, boolean isSelect) {
        if (isSelect) {
            ((TextView) rl.getChildAt(0)).setTextColor(getResources().getColor(R.color.c44));
            rl.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            ((TextView) rl.getChildAt(0)).setTextColor(getResources().getColor(R.color.c66));
            rl.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    private void getList() {
        // The keyword is read on every request, so paging and tab switches keep the current search
        // filter.
        postShopIndentIndex.search=et_search.getText().toString().trim();
        postShopIndentIndex.status=status;
        postShopIndentIndex.page = page;
        postShopIndentIndex.execute();
    }

    /**
     * A single request object is reused, and getList overwrites its fields before each execute.
     */
    private PostShopIndentIndex postShopIndentIndex = new PostShopIndentIndex(new AsyCallBack<PostShopIndentIndex.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopIndentIndex.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // The page field is read when the response arrives. If it is 1, as after a tab click,
            // pull-down or search, the old rows are replaced; for later pages the rows are
            // appended.
            if (page == 1) {
                list.clear();
            }
            list.addAll(info.lists);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Runs after success or failure, so the loading indicator always stops.
            pull_to_refresh.stopLoading();
        }
    });

    /**
     * 搜索
     * @param v
     */
    @Override
    public void onSearchClick(View v) {
        super.onSearchClick(v);
        page=1;
        getList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the hook if it is still this instance's, so an older screen being destroyed
        // does not unhook a newer one.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
    }
}
