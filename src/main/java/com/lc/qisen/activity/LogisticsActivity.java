/*
 * A list of logistics companies loaded from the server. onCreate starts the PostShopIndentExpress
 * request and attaches a LogisticsAdapter to the shared list. When the reply arrives, its callback
 * appends the returned strings and refreshes the RecyclerView.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.LogisticsAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostShopIndentExpress;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;

    /**
     * The adapter holds this same list object, so rows added here show up after
     * notifyDataSetChanged.
     */
    private List<String> list = new ArrayList<>();
    private LogisticsAdapter adapter;

    private PostShopIndentExpress postShopIndentExpress = new PostShopIndentExpress(new AsyCallBack<PostShopIndentExpress.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopIndentExpress.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // Appends to what is already there rather than replacing it, so running the request
            // again would add duplicate rows.
            list.addAll(info.list);
            adapter.notifyDataSetChanged();

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        setTitleName("物流公司");

        postShopIndentExpress.execute();

        adapter = new LogisticsAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // A vertical linear layout gives a plain one-column list.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

    }
}
