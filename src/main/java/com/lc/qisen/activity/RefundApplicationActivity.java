/*
 * Collects a refund request for an order, made of a reason chosen in ReturnReasonActivity and a
 * written explanation, and sends both with the order id via PostIndentRefund. The chosen reason
 * arrives through the static refreshListener, which this screen sets in onCreate and clears in
 * onDestroy, so another screen can reach it while this one exists. After a successful submit, it
 * asks MyOrderActivity to refresh through that screen's static listener and then closes.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostIndentRefund;
import com.lc.qisen.conn.PostIndentRefundType;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 申请退款
 */
public class RefundApplicationActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.ll_reason , isClick = true)
    private LinearLayout ll_reason;
    @BoundView(value = R.id.tv_submit , isClick = true)
    private TextView tv_submit;
    @BoundView(R.id.tv_reason)
    private TextView tv_reason;
    @BoundView(R.id.et_explain)
    private EditText et_explain;
    @BoundView(R.id.tv_money)
    private TextView tv_money;
    /**
     * Static hook the reason screen calls to hand back a choice. It is null once this screen is
     * destroyed.
     */
    public static RefreshListener refreshListener;
    /**
     * Empty until a reason is picked, and submit is blocked while it stays empty.
     */
    private String refund_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_application);
        setTitleName("申请退款");

        // The "money" extra is shown exactly as received, after a currency sign.
        String price = getIntent().getStringExtra("money");
        tv_money.setText("￥" + price);

        refreshListener = new RefreshListener() {
            @Override
            public void setRefresh(PostIndentRefundType.DataList dataList) {
                // Keeps the chosen reason's id for the request and shows its title.
                refund_type = dataList.id;
                tv_reason.setText(dataList.title);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps it from pointing at a destroyed screen.
        refreshListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_reason:
                startActivity(new Intent(context , ReturnReasonActivity.class));
                break;

            case R.id.tv_submit:
                // Checks run in order: the reason first, then the explanation. Only when both are
                // filled is the request sent, with the explanation trimmed.
                if (refund_type.equals("")){
                    UtilToast.show("请选择退款原因");
                }else if (et_explain.getText().toString().equals("")){
                    UtilToast.show("请填写退款原因");
                }else{
                    postIndentRefund.indent_id = getIntent().getStringExtra("id");
                    postIndentRefund.refund_type = refund_type;
                    postIndentRefund.refund_content = et_explain.getText().toString().trim();
                    postIndentRefund.execute();
                }

                break;
        }
    }

    private PostIndentRefund postIndentRefund = new PostIndentRefund(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The MyOrderActivity listener is checked for null first, since that screen may not be
            // alive.
            if (MyOrderActivity.refreshListener != null){
                MyOrderActivity.refreshListener.setRefresh();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * A non-static inner class, so each instance is tied to an instance of this activity.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh(PostIndentRefundType.DataList dataList);
    }
}
