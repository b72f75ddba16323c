/*
 * Loads one order by the "indent_id" intent extra and fills the detail screen. onCreate attaches
 * the goods adapter, looks up the views in initView and then sends the info request. Its callback
 * stores the result in mInfo, fills the views and maps the status, refund_status, state and
 * delivery codes to labels and to the visibility of the refund and deliver rows. The deliver
 * button either confirms shipment at once, refreshes the order list and closes, or opens
 * ImmediateDeliveryActivity.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.TodayOrderGoodsAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.conn.PostShopIndentConsignment;
import com.lc.qisen.conn.PostShopIndentInfo;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */

public class ShopOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private List<GoodsBean> list = new ArrayList<>();
    private TodayOrderGoodsAdapter adapter;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    /**
     * These views are filled by initView with findViewById instead of the binding annotation.
     */
    protected TextView tvState;
    protected TextView tvName;
    protected TextView tvPhone;
    protected TextView tvAddress;
    /**
     * Looked up from the same view id as view_recycler; only view_recycler gets the adapter.
     */
    protected RecyclerView viewRecycler;
    protected TextView tvFreight;
    protected TextView tvNum;
    protected TextView tvMoney;
    protected TextView tvTotal;
    protected TextView tvMes;
    protected TextView tvNumber;
    protected TextView tvXiadan;
    protected TextView tvDelivery;
    protected TextView tvDeliver;
    protected LinearLayout llDeliver;
    protected TextView tvRefundContent;
    protected LinearLayout llRefundContent;
    /**
     * Null until the info request succeeds; the deliver button reads it.
     */
    private PostShopIndentInfo.Info mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_shop_order_details);
        setTitleName("订单详情");
        adapter = new TodayOrderGoodsAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);
        initView();
        // The same extra is read again in onClick for the deliver actions.
        postShopIndentInfo.indent_id = getIntent().getStringExtra("indent_id");
        postShopIndentInfo.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_deliver:
                // When delivery is "2", the button reads "确认发货" and shipment is posted directly.
                // Any other delivery value, such as "1" with the label "立即发货", opens the delivery
                // screen instead.
                if (mInfo.delivery.equals("2")) {
                    new PostShopIndentConsignment("2", "", "", getIntent().getStringExtra("indent_id"),
                            new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int type, Object o) throws Exception {
                                    super.onSuccess(toast, type, o);
                                    // Asks the order list to reload page 1 if one is registered,
                                    // before this screen closes.
                                    if (ShopOrderActivity.refreshListener != null) {
                                        ShopOrderActivity.refreshListener.setRefresh();
                                    }
                                    ShopOrderDetailsActivity.this.finish();
                                }

                                @Override
                                public void onEnd(String toast, int type) throws Exception {
                                    super.onEnd(toast, type);
                                    // Shows the server message after both success and failure.
                                    UtilToast.show(toast);
                                }
                            }).execute();
                } else {
                    startActivity(new Intent(context, ImmediateDeliveryActivity.class)
                            .putExtra("order_number", mInfo.order_number)
                            .putExtra("indent_id", getIntent().getStringExtra("indent_id")));
                }
                break;
        }
    }

    private void initView() {
        tvRefundContent = findViewById(R.id.tv_refund_content);
        llRefundContent = findViewById(R.id.ll_refund_content);
        llDeliver = findViewById(R.id.ll_deliver);
        tvState = findViewById(R.id.tv_state);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        viewRecycler = findViewById(R.id.view_recycler);
        tvFreight = findViewById(R.id.tv_freight);
        tvMoney = findViewById(R.id.tv_money);
        tvNum = findViewById(R.id.tv_num);
        tvTotal = findViewById(R.id.tv_total);
        tvMes = findViewById(R.id.tv_mes);
        tvNumber = findViewById(R.id.tv_number);
        tvXiadan = findViewById(R.id.tv_xiadan);
        tvDelivery = findViewById(R.id.tv_delivery);
        tvDeliver = findViewById(R.id.tv_deliver);
        // This activity only wires the deliver button as a click target.
        tvDeliver.setOnClickListener(this);
    }

    private PostShopIndentInfo postShopIndentInfo = new PostShopIndentInfo(new AsyCallBack<PostShopIndentInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopIndentInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            tvName.setText(info.people);
            tvPhone.setText(info.phone);
            tvAddress.setText(info.address);
            // Appends without clearing, since the info request runs once per onCreate.
            list.addAll(info.goodsBeanList);
            adapter.notifyDataSetChanged();
            tvFreight.setText("￥" + info.freight);
            tvNum.setText("共计" + info.num+"件商品  合计：");
            tvTotal.setText("￥"+info.money);
            // goods_price is parsed as a Float before formatting, while freight and money are
            // shown as received.
            tvMoney.setText("￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(info.goods_price)));
            tvMes.setText(info.message);
            if (info.delivery.equals("1")) {
                tvDelivery.setText("商家配送");
            } else {
                tvDelivery.setText("线下配送");
            }
            tvNumber.setText(info.order_number);
            tvXiadan.setText(info.create_time);
            // Status "1" is awaiting payment, "3" completed, "4" refunded, and any other value is
            // shown as cancelled. Status "2" checks the refund state first. For example,
            // refund_status "0", state "1" and delivery "1" give "待发货", with the deliver row
            // showing "立即发货".
            if (info.status.equals("1")) {
                tvState.setText("待付款");
            } else if (info.status.equals("2")) {
                if (info.refund_status.equals("1")) {
                    tvState.setText("退款中");
                    // The refund row shows refund_type as the refund content.
                    llRefundContent.setVisibility(View.VISIBLE);
                    tvRefundContent.setText(info.refund_type);
                } else {
                    llRefundContent.setVisibility(View.GONE);
                    if (info.state.equals("1")) {
                        tvState.setText("待发货");
                        llDeliver.setVisibility(View.VISIBLE);
                        if (info.delivery.equals("1")) {
                            tvDeliver.setText("立即发货");
                        } else {
                            tvDeliver.setText("确认发货");
                        }
                    } else {
                        tvState.setText("已发货");
                        llDeliver.setVisibility(View.GONE);
                    }
                }
            } else if (info.status.equals("3")) {
                tvState.setText("已完成");
            } else if (info.status.equals("4")) {
                tvState.setText("已退款");
            } else {
                tvState.setText("已取消");
            }
        }
    });
}
