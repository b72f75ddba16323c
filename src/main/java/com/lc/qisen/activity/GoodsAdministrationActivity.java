/*
 * Shows the shop's products as a list with a search bar and an add button that opens
 * EditedGoodsActivity in "add" mode. All loads go through getList. It sends the current search
 * text, an empty category and the page field. The callback clears the list when page is 1 and
 * otherwise appends. Pull-down refresh, the search button and the static refreshListener each set
 * page to 1 and reload, so the list is replaced rather than extended. Pull-up loading is turned
 * off.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.GoodsAdministrationAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostShopGoodsGetList;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdministrationActivity extends BaseActivity {

    /**
     * Header row that is hidden when the search bar is shown.
     */
    @BoundView(R.id.ll)
    private RelativeLayout ll;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;

    @BoundView(R.id.et_search)
    private EditText et_search;
    @BoundView(R.id.ll_service_search)
    private LinearLayout ll_service_search;

    @BoundView(R.id.tv_add)
    private TextView tv_add;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;

    /**
     * Holds the same list object the response callback fills, so notifyDataSetChanged is enough to
     * redraw it.
     */
    private GoodsAdministrationAdapter adapter;

    /**
     * This is static so it can be reached without this instance; it reloads from page 1, is
     * assigned in onCreate and cleared in onDestroy.
     */
    public static RefreshListener refreshListener;


    private PostShopGoodsGetList.Info mInfo;
    private List<PostShopGoodsGetList.DataList> list = new ArrayList<>();
    /**
     * Only ever set to 1 in the code here, so every load replaces the list.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_administration);
        setTitleName("商品管理");
        setRightImage(R.mipmap.sy_sousuo);

        adapter = new GoodsAdministrationAdapter(context, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(linearLayoutManager);
        view_recycler.setAdapter(adapter);

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,EditedGoodsActivity.class).putExtra("type","add"));
            }
        });
        getList();
        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // The spinner is stopped right away. onEnd stops it again when the request
                // finishes.
                pull_to_refresh.stopLoading();
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                pull_to_refresh.stopLoading();
            }
        });

        pull_to_refresh.setPullUpEnable(false);

        // Lets another screen make this list reload from page 1 while this instance is alive.
        refreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                page = 1;
                getList();
            }
        };
    }

    private void getList() {
        // The search text is read on every load, so a pull-down refresh after a search keeps the
        // filter.
        postShopGoodsGetList.search = et_search.getText().toString().trim();
        postShopGoodsGetList.category_id = "";
        postShopGoodsGetList.page = page;
        postShopGoodsGetList.execute();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Swaps the header for the search bar. Nothing shown here switches it back.
        ll_service_search.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);
    }

    @Override
    public void onSearchClick(View v) {
        super.onSearchClick(v);
        page = 1;
        getList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a reference to this destroyed screen.
        refreshListener = null;
    }

    public abstract class RefreshListener {
        public abstract void setRefresh();
    }

    private PostShopGoodsGetList postShopGoodsGetList = new PostShopGoodsGetList(new AsyCallBack<PostShopGoodsGetList.Info>() {

        @Override
        public void onSuccess(String toast, int type, PostShopGoodsGetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // With page 1 the response replaces the list. With any other page it would be added
            // after the current items.
            if (page == 1)
                list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Runs whenever the request finishes, so the refresh indicator is stopped on failure
            // too.
            pull_to_refresh.stopLoading();
        }
    });
}
