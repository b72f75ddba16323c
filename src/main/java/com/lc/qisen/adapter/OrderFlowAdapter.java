/*
 * Lists order-flow records in item_order_flow rows, each showing a labelled creation time, a
 * labelled order number and a ￥-prefixed amount, with no click handling.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.conn.PostShopIndentIndentLiu;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 订单流水
 */
public class OrderFlowAdapter extends RecyclerView.Adapter<OrderFlowAdapter.ViewHolder> {

    public Context context;
    public List<PostShopIndentIndentLiu.DataList> list;

    /**
     * The list is kept by reference and getItemCount reads its size, so it must not be null;
     * changes to it show only after the owner notifies the adapter.
     */
    public OrderFlowAdapter(Context context, List<PostShopIndentIndentLiu.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_flow, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostShopIndentIndentLiu.DataList data = list.get(position);
        // The fields are joined by string concatenation, so a null value shows as the text "null"
        // instead of throwing.
        holder.tv_time.setText("下单时间：" + data.create_time);
        holder.tv_code.setText("订单编号：" + data.order_number);
        holder.tv_money.setText("￥" + data.money);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time;
        private TextView tv_code;
        private TextView tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_code = itemView.findViewById(R.id.tv_code);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
