/*
 * A RecyclerView screen titled for donation records. It fills its list with three
 * default-constructed DnationRecordBean objects and shows them through a LoveDonationAdapter in a
 * vertical LinearLayoutManager. No network request is made here.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.LoveDonationAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.DnationRecordBean;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;
import java.util.List;

public class LoveDonationRecordActivity extends BaseActivity {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;

    /**
     * The list is filled before the adapter is created, so the adapter shows all three rows from
     * the first layout pass.
     */
    private List<DnationRecordBean> list = new ArrayList<>();
    private LoveDonationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_donation_record);

        setTitleName("捐助记录");

        // Each bean is created with its default constructor, so each row shows whatever defaults
        // DnationRecordBean carries.
        list.add(new DnationRecordBean());
        list.add(new DnationRecordBean());
        list.add(new DnationRecordBean());

        adapter = new LoveDonationAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

    }
}
