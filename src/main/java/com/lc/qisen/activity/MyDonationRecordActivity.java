/*
 * Loads a donation record list once when the screen opens and shows it in a vertical RecyclerView.
 * onCreate builds the adapter over the shared list before starting the request. The success
 * callback appends the returned items to that list and notifies the adapter, so the adapter must
 * exist by then. There is no paging or refresh, so items are only ever appended.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.MyDonationRecordAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostContributeMyList;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyDonationRecordActivity extends BaseActivity {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private MyDonationRecordAdapter adapter;
    private List<PostContributeMyList.DataList> list = new ArrayList<>();

    private PostContributeMyList postContributeMyList = new PostContributeMyList(new AsyCallBack<PostContributeMyList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostContributeMyList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Appends without clearing, so the list holds everything that responses have added
            // since the screen was created.
            list.addAll(info.dataList);
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_donation_record);
        setTitleName("捐助记录");

        adapter = new MyDonationRecordAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        //获取捐助记录列表
        postContributeMyList.execute();

    }

}
