/*
 * Picker for a refund reason. The reason list is fetched once in onCreate and shown in a ListView.
 * Tapping a row hands the matching item to RefundApplicationActivity's static listener and closes
 * the screen.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.ReturnReasonAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostIndentRefundType;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ReturnReasonActivity extends BaseActivity {
    @BoundView(R.id.listView)
    private ListView listView;

    private ReturnReasonAdapter adapter;
    private List<PostIndentRefundType.DataList> data = new ArrayList<>();

    private PostIndentRefundType postIndentRefundType = new PostIndentRefundType(new AsyCallBack<PostIndentRefundType.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostIndentRefundType.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Rows are also kept in data, so the clicked position can look up the item to return.
            data.addAll(info.dataList);
            adapter = new ReturnReasonAdapter(context, info.dataList);
            listView.setAdapter(adapter);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_reason);
        setTitleName("退货原因");
        postIndentRefundType.execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The refund screen may not have registered a listener, so the item is passed only
                // when one exists. The screen closes either way.
                if (RefundApplicationActivity.refreshListener != null) {
                    RefundApplicationActivity.refreshListener.setRefresh(data.get(i));
                }
                finish();
            }
        });
    }
}
