/*
 * Ships a shop order. The user picks a courier on LogisticsActivity, whose name comes back through
 * the static refreshListener into tv_money, then enters a tracking number and submits. On success
 * it tells the shop order list and workbench to reload, closes the order details screen and then
 * itself. The listener is set in onCreate and cleared in onDestroy, so it exists only while this
 * screen does.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostShopIndentConsignment;
import com.lc.qisen.fragment.WorkbenchFragment;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class ImmediateDeliveryActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_express)
    private LinearLayout ll_express;
    @BoundView(R.id.tv_money)
    private TextView tv_money;
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(R.id.tv_order_number)
    private TextView tv_order_number;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    /**
     * Static so another screen can push the chosen courier name into tv_money. It keeps a
     * reference to this activity's view from onCreate until onDestroy clears it.
     */
    public static RefreshListener refreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediate_delivery);
        setTitleName("立即发货");
        tv_order_number.setText(getIntent().getStringExtra("order_number"));

        refreshListener = new RefreshListener() {
            @Override
            public void setRefresh(String name) {
                tv_money.setText(name);
            }
        };
    }

    @Override
    protected void onDestroy() {
        refreshListener = null;
        super.onDestroy();
    }

    /**
     * Non-static inner class, so each instance holds the enclosing activity.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh(String name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_express:
                startVerifyActivity(LogisticsActivity.class);
                break;
            case R.id.tv_submit:
                // tv_money starts with the placeholder text, so an unchanged placeholder means no
                // courier has been chosen yet.
                if (tv_money.getText().toString().equals("请选择物流公司")) {
                    UtilToast.show("请选择物流公司");
                } else if (et_code.getText().toString().trim().equals("")) {
                    UtilToast.show("请输入物流单号");
                } else {
                    // Sends "1", the courier name, the trimmed tracking number and the "indent_id"
                    // extra.
                    new PostShopIndentConsignment("1", tv_money.getText().toString(), et_code.getText().toString().trim(), getIntent().getStringExtra("indent_id"), new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object object) throws Exception {
                            super.onSuccess(toast, type, object);
                            // Each listener is null-checked because those screens may not be open.
                            if (ShopOrderActivity.refreshListener != null) {
                                ShopOrderActivity.refreshListener.setRefresh();
                            }
                            if (WorkbenchFragment.refreshListener != null) {
                                WorkbenchFragment.refreshListener.setRefresh();
                            }
                            // The details screen is closed before this one finishes, so the user
                            // does not land back on the order that was just shipped.
                            BaseApplication.INSTANCE.finishActivity(ShopOrderDetailsActivity.class);
                            finish();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            UtilToast.show(toast);
                        }
                    }).execute();
                }
                break;
        }
    }
}
