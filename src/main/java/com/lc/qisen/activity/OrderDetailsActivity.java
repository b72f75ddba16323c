/*
 * Loads one order by its "id" intent extra through PostIndentInfo and fills a detail screen with
 * the status label, recipient, shop, goods, prices, payment method, delivery mode and tracking
 * steps. Two RecyclerViews show the goods and the tracking entries, and each adapter wraps a list
 * that the response callback appends to and then notifies. Every code in the response is a string
 * compared with equals, and onCreate must build both adapters before it starts the request.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.OrderExpressAdapter;
import com.lc.qisen.adapter.TodayOrderGoodsAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.conn.PostIndentInfo;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilFormat;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity
{
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    /**
     * The adapter is built over the same list object, so adding items to list and calling
     * notifyDataSetChanged is enough to refresh the goods view.
     */
    private TodayOrderGoodsAdapter adapter;
    private List<GoodsBean> list = new ArrayList<>();

    @BoundView(R.id.recycler)
    private RecyclerView recycler;
    private OrderExpressAdapter adapter2;

    /**
     * This list holds the tracking entries for the second RecyclerView, which uses adapter2.
     */
    private List<PostIndentInfo.ExpressList> list2 = new ArrayList<>();

    @BoundView(R.id.tv_logistics)
    private TextView tv_logistics;

    @BoundView(R.id.tv_delivery)
    private TextView tv_delivery;

    @BoundView(R.id.ll_delivery)
    private LinearLayout ll_delivery;

    @BoundView(R.id.tv_state)
    private TextView tv_state;

    @BoundView(R.id.tv_name)
    private TextView tv_name;

    @BoundView(R.id.tv_phone)
    private TextView tv_phone;

    @BoundView(R.id.tv_address)
    private TextView tv_address;

    @BoundView(R.id.tv_shop)
    private TextView tv_shop;

    @BoundView(R.id.tv_freight)
    private TextView tv_freight;

    @BoundView(R.id.tv_money)
    private TextView tv_money;

    @BoundView(R.id.tv_num)
    private TextView tv_num;

    @BoundView(R.id.tv_Total)
    private TextView tv_Total;

    @BoundView(R.id.tv_mes)
    private TextView tv_mes;

    @BoundView(R.id.tv_number)
    private TextView tv_number;

    @BoundView(R.id.tv_xiadan)
    private TextView tv_xiadan;

    @BoundView(R.id.tv_payment)
    private TextView tv_payment;

    @BoundView(R.id.ll_payment)
    private LinearLayout ll_payment;

    @BoundView(R.id.ll_logistics)
    private LinearLayout ll_logistics;

    @BoundView(R.id.ll_refund_content)
    private LinearLayout ll_refund_content;

    @BoundView(R.id.tv_refund_content)
    private TextView tv_refund_content;

    private PostIndentInfo postIndentInfo = new PostIndentInfo(new AsyCallBack<PostIndentInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostIndentInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // The status codes map as follows: 1 means awaiting payment, 2 means paid (and the
            // refund and shipping fields decide the label), 3 completed, 4 refund and 5 cancelled;
            // any other value leaves tv_state unchanged.
            if (info.status.equals("1")){
                tv_state.setText("待付款");
            }else if (info.status.equals("2")){
                    // Inside status 2, a refund_status of "1" overrides the shipping state and
                    // shows the refund panel with refund_type as its text.
                    if (info.refund_status.equals("1")){
                        tv_state.setText("退款中");
                        ll_refund_content.setVisibility(View.VISIBLE);
                        tv_refund_content.setText(info.refund_type);
                    }else {
                        ll_refund_content.setVisibility(View.GONE);
                        // When state is "1" the label reads awaiting shipment and the logistics
                        // row is hidden; when it is "2" the label reads shipped; any other value
                        // leaves the label unset.
                        if (info.state.equals("1")){
                            tv_state.setText("待发货");
                            // The delivery check below can show the logistics row again: with
                            // status 2, state 1 and delivery "1", the row ends up visible.
                            ll_logistics.setVisibility(View.GONE);
                        }else if (info.state.equals("2")){
                            tv_state.setText("已发货");
                        }
                    }
                }else if (info.status.equals("3")){
                    tv_state.setText("已完成");
                }else if (info.status.equals("4")){
                        tv_state.setText("退款");
                }else if (info.status.equals("5")){
                    tv_state.setText("取消");
            }

            tv_name.setText(info.people);
            tv_phone.setText(info.phone);
            tv_address.setText(info.address);
            tv_shop.setText(info.shop_title);
            // Items are appended without clearing, and the request runs once from onCreate, so the
            // list starts empty.
            list.addAll(info.beanList);
            adapter.notifyDataSetChanged();
            // Freight and goods price are parsed with Float.valueOf before formatting. For
            // example, "8" becomes 8.0f and is then passed to formatPrice. A non-numeric string
            // throws a NumberFormatException out of onSuccess, so the fields after this line are
            // not filled.
            tv_freight.setText("￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(info.freight)));
            tv_money.setText("￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(info.goods_price)));
            // The count label ends in the currency sign, and the raw money string shown next to it
            // in tv_Total is not formatted.
            tv_num.setText("共计" + info.num + "件商品  合计：￥");
            tv_Total.setText(info.money);
            tv_mes.setText(info.message);
            tv_number.setText(info.order_number);
            tv_xiadan.setText(info.create_time);
            // The way codes map as follows: 1 is WeChat Pay, 2 is Alipay and 3 is balance payment;
            // any other value hides the payment row.
            if (info.way.equals("1")){
                ll_payment.setVisibility(View.VISIBLE);
                tv_payment.setText("微信支付");
            }else if (info.way.equals("2")){
                ll_payment.setVisibility(View.VISIBLE);
                tv_payment.setText("支付宝支付");
            }else if (info.way.equals("3")){
                ll_payment.setVisibility(View.VISIBLE);
                tv_payment.setText("余额支付");
            }else {
                ll_payment.setVisibility(View.GONE);
            }

            // Delivery "1" is merchant delivery and shows the courier name and tracking number
            // joined by a space; "2" is offline delivery and shows only the delivery row, leaving
            // the logistics row as the status branch set it; any other value hides the delivery
            // row.
            if (info.delivery.equals("1")){
                tv_delivery.setText("商家配送");
                ll_delivery.setVisibility(View.VISIBLE);
                ll_logistics.setVisibility(View.VISIBLE);
                tv_logistics.setText(info.logistics + " " + info.logistics_num);
            }else if (info.delivery.equals("2")){
                ll_delivery.setVisibility(View.VISIBLE);
                tv_delivery.setText("线下配送");
            }else {
                ll_delivery.setVisibility(View.GONE);
            }

            // The tracking entries are appended in the order the response lists them.
            list2.addAll(info.expressLists);
            adapter2.notifyDataSetChanged();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        setTitleName("订单详情");
        // Both adapters exist before execute is called, so the callback always has an adapter to
        // notify.
        adapter = new TodayOrderGoodsAdapter(context, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(layoutManager);
        view_recycler.setAdapter(adapter);

        adapter2 = new OrderExpressAdapter(context, list2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager2);
        recycler.setAdapter(adapter2);

        postIndentInfo.indent_id = getIntent().getStringExtra("id");
        postIndentInfo.execute();
    }
}
