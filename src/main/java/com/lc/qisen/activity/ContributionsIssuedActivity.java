/*
 * Shows one published donation. onCreate passes the intent's "id" extra to a request as cont_id,
 * and the response fills the title, three amount fields and the record list.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.LoveDonationAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.DnationRecordBean;
import com.lc.qisen.conn.PostContributeReleased;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ContributionsIssuedActivity extends BaseActivity {

    @BoundView(R.id.tv_title)
    private TextView tv_title;
    @BoundView(R.id.tv_money1)
    private TextView tv_money1;
    @BoundView(R.id.tv_money2)
    private TextView tv_money2;
    @BoundView(R.id.tv_money3)
    private TextView tv_money3;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private LoveDonationAdapter adapter;
    private List<DnationRecordBean> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contributions_issued);
        setTitleName("已发布的捐助");
        // The adapter is bound to the same list that the response later fills.
        adapter = new LoveDonationAdapter(context, list);
        LinearLayoutManager llmReceiver = new LinearLayoutManager(context);
        llmReceiver.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(llmReceiver);
        view_recycler.setAdapter(adapter);
        postContributeReleased.cont_id = getIntent().getStringExtra("id");
        postContributeReleased.execute();
    }

    /**
     * Built as a field initialiser, so it exists when onCreate sets cont_id and executes it. On
     * success, tv_money1 gets aim_money, tv_money2 gets price and tv_money3 gets num. The records
     * are then appended to the adapter's list before it redraws.
     */
    private PostContributeReleased postContributeReleased = new PostContributeReleased(new AsyCallBack<PostContributeReleased.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostContributeReleased.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tv_title.setText(info.title);
            tv_money1.setText(info.aim_money);
            tv_money2.setText(info.price);
            tv_money3.setText(info.num);
            list.addAll(info.dataLists);
            adapter.notifyDataSetChanged();
        }
    });
}
