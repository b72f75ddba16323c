/*
 * Shows income records from PostWalletPurchaseLai in a pull-to-refresh list, with two tabs that
 * switch category. The "uid" extra picks the starting category: "2" for "user" and "1" otherwise.
 * tv_goods later switches to "1" and tv_news to "2". Every load goes through getList, which copies
 * type, page and user_id into the single request. The success callback replaces or extends the
 * shared list and passes the category to the adapter through inComeType. Pull-down restarts at
 * page 1, and pull-up uses the paging fields of the last response.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.PrizeRecordAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.RecordBean;
import com.lc.qisen.conn.PostWalletPurchaseLai;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入记录
 */
public class PrizeRecordActivity2 extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(value = R.id.tv_goods,isClick = true)
    private TextView tv_goods;
    @BoundView(value = R.id.tv_news,isClick = true)
    private TextView tv_news;
    private PrizeRecordAdapter adapter;
    private PostWalletPurchaseLai.Info mInfo;
    /**
     * Category sent as the request's type. It always changes together with inComeType, pairing "1"
     * with 1 and "2" with 2.
     */
    private String type = "";
    /**
     * 1-based page. onCreate and each tab click set it to 1.
     */
    private int page;
    private String user_id;
    private List<RecordBean> list = new ArrayList<>();
    /**
     * Adapter display mode, applied in the success callback so rows are bound for the category
     * just loaded.
     */
    private int inComeType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_record2);
        setTitleName("收入记录");

        String uid = getIntent().getStringExtra("uid");
        // The "uid" extra must be present, since equals is called on it.
        if (uid.equals("user")){
            type = "2";
            inComeType = 2;
            page = 1;
        }
        else
        {
            type = "1";
            inComeType = 1;
            page = 1;
        }

        // The same user_id is sent for both categories.
        user_id = getIntent().getStringExtra("user_id");

        adapter = new PrizeRecordAdapter(context , list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL); //设置为垂直布局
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
                // More is requested while total exceeds page * per_page, e.g. total 25 or 30 and
                // per_page 10 continue after pages 1 and 2 and stop on page 3. While mInfo is null, pull-up
                // only shows the toast.
                if(mInfo != null && mInfo.total > page * mInfo.per_page){
                    // The next page follows the server's current_page, e.g. current_page 1 gives
                    // 2.
                    page = mInfo.current_page+1;
                    getList();
                }else{
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });
        getList();
    }

    /**
     * The single request object is reused, so its fields are overwritten before each execute.
     */
    private void getList(){
        postWalletPurchaseLai.type = type;
        postWalletPurchaseLai.page = page;
        postWalletPurchaseLai.user_id = user_id;
        postWalletPurchaseLai.execute();
    }

    private PostWalletPurchaseLai postWalletPurchaseLai = new PostWalletPurchaseLai(new AsyCallBack<PostWalletPurchaseLai.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostWalletPurchaseLai.Info info) throws Exception {
            super.onSuccess(toast , type , info);
            mInfo = info;
            // A response for page 1 replaces the list, which is how a tab switch removes the other
            // category's rows.
            if (page == 1)
                list.clear();
            // The mode is set before the data change is announced, so notifyDataSetChanged binds
            // rows with it.
            adapter.setType(inComeType);
            list.addAll(info.lists);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    public void onClick(View v) {
        // Each tab recolors both labels, switches category and reloads from page 1. mInfo keeps
        // the previous category's totals until the new response arrives.
        switch (v.getId()){
            case R.id.tv_goods:
                tv_goods.setTextColor(getResources().getColor(R.color.c44));
                tv_news.setTextColor(getResources().getColor(R.color.c33));
                type = "1";
                page = 1;
                inComeType = 1;
                getList();
                break;

            case R.id.tv_news:
                tv_news.setTextColor(getResources().getColor(R.color.c44));
                tv_goods.setTextColor(getResources().getColor(R.color.c33));
                type = "2";
                page = 1;
                inComeType = 2;
                getList();
                break;
        }
    }
}
