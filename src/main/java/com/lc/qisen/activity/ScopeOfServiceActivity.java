/*
 * Lists the user's service ranges and adds new ones. PostMineRange fills the RecyclerView and also
 * supplies the unit names shown by UnitDialog. Submitting the form sends PostMineAddRange. When
 * that succeeds, the form is reset, MyDataActivity is told to refresh if it is listening, and the
 * list is fetched again. The label "点击选择" doubles as the marker for no unit chosen yet.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.ScopeOfServiceAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostMineAddRange;
import com.lc.qisen.conn.PostMineRange;
import com.lc.qisen.dialog.UnitDialog;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ScopeOfServiceActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.et_name)
    private EditText et_name;
    @BoundView(R.id.et_money)
    private EditText et_money;
    @BoundView(isClick = true, value = R.id.et_company)
    private TextView et_company;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;

    private ScopeOfServiceAdapter adapter;
    private List<String> stringArrayList = new ArrayList<>();
    private List<PostMineRange.DataList> list = new ArrayList<>();

    private PostMineRange postMineRange = new PostMineRange(new AsyCallBack<PostMineRange.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMineRange.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Each response holds the full list, so the old rows are replaced rather than
            // appended.
            list.clear();
            list.addAll(info.dataList);
            adapter.notifyDataSetChanged();
            stringArrayList.clear();
            // Unit options for the dialog. If the dialog opens before the first response arrives,
            // it gets an empty list.
            stringArrayList.addAll(info.stringArrayList);

        }
    });

    private PostMineAddRange postMineAddRange = new PostMineAddRange(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            et_name.setText("");
            et_money.setText("");
            // Restoring the placeholder label makes the unit check below fail again until a new
            // unit is picked.
            et_company.setText("点击选择");
            if (MyDataActivity.refreshListener != null) {
                MyDataActivity.refreshListener.setRefresh();
            }
            postMineRange.execute();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scope_of_service);
        setTitleName("服务范围");
        adapter = new ScopeOfServiceAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);
        postMineRange.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                if (et_name.getText().toString().trim().equals("")) {
                    UtilToast.show("请输入服务名称");
                } else if (et_money.getText().toString().trim().equals("")) {
                    UtilToast.show("请输入金额");
                } else if (et_company.getText().toString().equals("点击选择")) {
                    UtilToast.show("请选择单位");
                } else {
                    postMineAddRange.title = et_name.getText().toString().trim();
                    postMineAddRange.price = et_money.getText().toString().trim();
                    // The unit is sent exactly as picked from the dialog, without trimming.
                    postMineAddRange.unit = et_company.getText().toString();
                    postMineAddRange.execute();
                }
                break;
            case R.id.et_company:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        UnitDialog dialog = new UnitDialog(context, stringArrayList, "请选择单位");
        dialog.setOnSelectedListener(new UnitDialog.OnSelectedListener() {
            @Override
            public void getData(String s) {
                // The picked unit replaces the placeholder, which lets the unit check pass.
                et_company.setText(s);
            }
        });
        dialog.show();
    }
}
