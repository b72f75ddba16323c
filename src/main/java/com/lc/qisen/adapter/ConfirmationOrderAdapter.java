/*
 * Builds one order-confirmation block per shop. Each block has its own nested goods list, an item
 * count, the shop subtotal, a delivery-option chooser with its freight amount, and a buyer message
 * box. The delivery choice and message text are reported to the confirmation screen through
 * ConfirmationOrderActivity's static refreshListener, and that listener is null-checked before
 * every call. Message text is also written back into the bound DataList.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.activity.ConfirmationOrderActivity;
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.conn.PostIndentConfirmIndent;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilFormat;

import java.util.ArrayList;
import java.util.List;

public class ConfirmationOrderAdapter extends RecyclerView.Adapter<ConfirmationOrderAdapter.ViewHolder> {

    public  List<PostIndentConfirmIndent.DataList> list ;
    public  Context context;

    public ConfirmationOrderAdapter(Context context, List<PostIndentConfirmIndent.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ConfirmationOrderAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confirmation_order, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ConfirmationOrderAdapter.ViewHolder holder = new ConfirmationOrderAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ConfirmationOrderAdapter.ViewHolder holder, final int position) {
        final PostIndentConfirmIndent.DataList data = list.get(position);
        // A new nested adapter and layout manager are created on every bind, so a recycled row
        // always shows the current shop's goods.
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(context,data.list);
        LinearLayoutManager ms = new LinearLayoutManager(context);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        holder.tv_shop.setText(data.shopName);
        holder.tv_number.setText("共"+data.number_sum+"件商品  ");
        // The subtotal and total lines both show price_sum formatted by UtilFormat; freight is not
        // added to either here. price_sum must parse as a float.
        holder.tv_shop_money.setText("￥"+ UtilFormat.getInstance().formatPrice(Float.valueOf(data.price_sum)));
        holder.tv_total.setText("￥"+UtilFormat.getInstance().formatPrice(Float.valueOf(data.price_sum)));
        holder.view_recycler.setLayoutManager(ms);
        holder.view_recycler.setAdapter(adapter);
        // type "1" keeps only ll_xx, hides its icon and shows freight2. "2" keeps only ll_sj and
        // shows freight1. "3" shows both options and waits for a tap. For any other type the
        // freight text is left as the layout or the recycled row has it.
        if (data.type.equals("1")){
            // The click listener is cleared because a recycled holder may still carry the listener
            // set for a type "3" row.
            holder.ll_xx.setOnClickListener(null);
            holder.ll_xx.setVisibility(View.VISIBLE);
            ((ImageView) holder.ll_xx.getChildAt(0)).setVisibility(View.GONE);
            holder.ll_sj.setVisibility(View.GONE);
            holder.tv_freight.setText("￥"+UtilFormat.getInstance().formatPrice(Float.valueOf(data.freight2)));

        }
        else if (data.type.equals("2")){
            holder.ll_sj.setOnClickListener(null);
            holder.ll_sj.setVisibility(View.VISIBLE);
            ((ImageView) holder.ll_sj.getChildAt(0)).setVisibility(View.GONE);
            holder.ll_xx.setVisibility(View.GONE);
            holder.tv_freight.setText("￥"+UtilFormat.getInstance().formatPrice(Float.valueOf(data.freight1)));
        }else if (data.type.equals("3")){
            holder.ll_xx.setVisibility(View.VISIBLE);
            holder.ll_sj.setVisibility(View.VISIBLE);
            ((ImageView) holder.ll_xx.getChildAt(0)).setVisibility(View.VISIBLE);
            ((ImageView) holder.ll_sj.getChildAt(0)).setVisibility(View.VISIBLE);
            // Only the icons' visibility is set on bind. Their tick or empty images come from the
            // layout or from an earlier tap on this holder.
            holder.tv_freight.setText("￥"+UtilFormat.getInstance().formatPrice(Float.valueOf(data.freight2)));
            // Choosing ll_xx shows freight2 and reports code "2". Choosing ll_sj shows freight1
            // and reports code "1". The tapped icon gets the tick image and the other gets the
            // empty one.
            holder.ll_xx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.tv_freight.setText("￥"+UtilFormat.getInstance().formatPrice(Float.valueOf(data.freight2)));
                    ((ImageView) holder.ll_xx.getChildAt(0)).setImageResource(R.mipmap.gwc_duihao);
                    ((ImageView) holder.ll_sj.getChildAt(0)).setImageResource(R.mipmap.gwc_buxuan);
                    if (ConfirmationOrderActivity.refreshListener!=null){
                        ConfirmationOrderActivity.refreshListener.setRefresh("2");
                    }
                }
            });
            holder.ll_sj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.tv_freight.setText("￥"+UtilFormat.getInstance().formatPrice(Float.valueOf(data.freight1)));
                    ((ImageView) holder.ll_sj.getChildAt(0)).setImageResource(R.mipmap.gwc_duihao);
                    ((ImageView) holder.ll_xx.getChildAt(0)).setImageResource(R.mipmap.gwc_buxuan);
                    if (ConfirmationOrderActivity.refreshListener!=null){
                        ConfirmationOrderActivity.refreshListener.setRefresh("1");
                    }

                }
            });
        }
        // The message is captured for every row. data.message keeps each shop's own text,
        // but the activity receives only the latest text, with no indication of which shop it
        // came from.
        if (holder.watcher != null){
            holder.et_message.removeTextChangedListener(holder.watcher);
        }
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke updates the message on this row's own DataList object.
                data.message = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (ConfirmationOrderActivity.refreshListener!=null){
                    ConfirmationOrderActivity.refreshListener.setRefreshName(holder.et_message.getText().toString());
                }

            }
        };
        holder.et_message.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private List<GoodsBean> list = new ArrayList<>();
        private RecyclerView view_recycler;
        private LinearLayout ll_xx;
        private LinearLayout ll_sj;
        private TextView tv_shop_money;
        private TextView tv_freight;
        private TextView tv_number;
        private TextView tv_total;
        private TextView tv_shop;
        private EditText et_message;
        /**
         * Holds the watcher currently attached to et_message so the next bind can detach it.
         */
        private TextWatcher watcher;


        public ViewHolder(View itemView) {
            super(itemView);
            view_recycler = itemView.findViewById(R.id.view_recycler);
            ll_xx = itemView.findViewById(R.id.ll_xx);
            ll_sj = itemView.findViewById(R.id.ll_sj);
            tv_shop_money = itemView.findViewById(R.id.tv_shop_money);
            tv_freight = itemView.findViewById(R.id.tv_freight);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_total = itemView.findViewById(R.id.tv_total);
            tv_shop = itemView.findViewById(R.id.tv_shop);
            et_message = itemView.findViewById(R.id.et_message);
        }
    }
}
