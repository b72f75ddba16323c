/*
 * Lists the user's addresses in a vertical RecyclerView, loaded with PostAddressIndex when the
 * screen is created; the submit button opens AddAndEdtAddressActivity in add mode. The static
 * refreshListener lets the edit screen request a reload of page 1 after a change. Each instance
 * remembers the listener it installed, so onDestroy clears the static only while it still points
 * at that one.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lc.qisen.R;
import com.lc.qisen.adapter.AddressManagementAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostAddressIndex;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class AddressManagementActivity extends BaseActivity {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private AddressManagementAdapter adapter;
    private List<PostAddressIndex.Address> list = new ArrayList<>();
    private int page = 1;
    /**
     * Assigned in onCreate and called by AddAndEdtAddressActivity after an add, edit or delete.
     * The newest instance replaces it, and its owning activity clears it when destroyed.
     */
    public static RefreshListener refreshListener;
    private RefreshListener ownRefreshListener;

    /**
     * The activity's page field stays 1 throughout this class, so every response replaces the list
     * instead of appending to it.
     */
    private PostAddressIndex postAddressIndex = new PostAddressIndex(new AsyCallBack<PostAddressIndex.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostAddressIndex.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (page == 1) {
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_management);
        setTitleName("地址管理");
        adapter = new AddressManagementAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,AddAndEdtAddressActivity.class).putExtra("type","add"));
            }
        });
        postAddressIndex.execute();
        // The load starts before the listener is installed, so a refresh can only be requested
        // once onCreate has finished.
        ownRefreshListener = refreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                postAddressIndex.page = 1;
                postAddressIndex.execute();
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Compared by identity: if a newer instance has already replaced the static listener, it
        // is left alone.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
        ownRefreshListener = null;
        super.onDestroy();
    }
    
    /**
     * This is a non-static inner class, so each listener keeps a reference to the activity that
     * created it.
     */
    public abstract class RefreshListener { public abstract void setRefresh(); }
}
