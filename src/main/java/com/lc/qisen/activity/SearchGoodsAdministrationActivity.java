/*
 * Goods search screen. The title bar's right button sends the trimmed keyword with an empty
 * category_id, and each result replaces the shown list. The latest response is stored in mInfo.
 * The pull handlers only stop the loading indicator and update the local page counter.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lc.qisen.R;
import com.lc.qisen.adapter.GoodsAdministrationAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostShopGoodsGetList;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsAdministrationActivity extends BaseActivity {
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.et_search)
    private EditText et_search;

    private GoodsAdministrationAdapter adapter;
    private List<PostShopGoodsGetList.DataList> list = new ArrayList<>();
    /**
     * Latest response, read by the pull-up check. It is null before any search.
     */
    private PostShopGoodsGetList.Info mInfo;
    private int page = 1;

    private PostShopGoodsGetList postShopGoodsGetList = new PostShopGoodsGetList(new AsyCallBack<PostShopGoodsGetList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopGoodsGetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // every request is a new search, so old results are replaced
            list.clear();
            list.addAll(info.list);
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
        setContentView(R.layout.activity_search_goods_administration);
        adapter = new GoodsAdministrationAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);
        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down stops the indicator and resets page to 1 without sending a request.
                pull_to_refresh.stopLoading();
                page = 1;
            }

            @Override
            public void onPullUpToRefresh() {
                // With total 25 and per_page 10, page 1 gives 25 > 10, so page becomes
                // current_page + 1. At page 3, 25 > 30 is false and the toast shows.
                if (mInfo != null && mInfo.total > mInfo.per_page * page) {
                    page = mInfo.current_page + 1;
                    pull_to_refresh.stopLoading();
                } else {
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // An empty or whitespace-only keyword shows a toast instead of sending a request.
        if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
            UtilToast.show("请输入搜索内容");
        } else {
            postShopGoodsGetList.search = et_search.getText().toString().trim();
            // The category is cleared so the search is not narrowed to one category.
            postShopGoodsGetList.category_id = "";
            postShopGoodsGetList.execute();
        }
    }
}
