/*
 * Binds the goods of an order, one item_order_goods row per GoodsBean, with image, title,
 * formatted price, quantity and spec. The state and status codes together decide whether an
 * underlined badge marks the goods as deleted or taken down.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.utils.MoneyUtils;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 订单商品
 */
public class OrderGoodsAdapter extends RecyclerView.Adapter<OrderGoodsAdapter.ViewHolder> {

    public Context context;
    public List<GoodsBean> list;

    public OrderGoodsAdapter(Context context, List<GoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_goods, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GoodsBean data = list.get(position);
        holder.image.setImageURI(data.pic);
        holder.tv_title.setText(data.title);
        // Price goes through MoneyUtils.setMoney instead of the plain ￥ concatenation used in the
        // other adapters.
        holder.tv_money.setText(MoneyUtils.setMoney(data.price));
        // The badge is hidden first and shown only when both fields are present. When either is
        // null, rl_state stays hidden.
        holder.rl_state.setVisibility(View.GONE);
        if (data.state != null && data.status != null) {
            String state = data.state;
            String status = data.status;
            // Mapping: state "1" with status "1" shows nothing. Status "2" shows the deleted label
            // whether state is "1" or "2". State "2" with status "1" shows the taken-down label.
            // Any other pair, for example state "3", keeps the badge hidden from the reset above.
            if (state.equals("1") && status.equals("1")) {
                holder.rl_state.setVisibility(View.GONE);
            } else if (state.equals("1") && status.equals("2")) {
                holder.rl_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("已删除");
                // setFlags replaces the paint's whole flag set with just the underline flag; the
                // paint stays with the recycled holder, so later rows keep it too.
                holder.tv_state.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else if (state.equals("2") && status.equals("1")) {
                holder.rl_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("已下架");
                holder.tv_state.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else if (state.equals("2") && status.equals("2")) {
                holder.rl_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("已删除");
                holder.tv_state.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        }
        // Quantity is shown as "X" followed by num; for example, num 2 gives "X2".
        holder.tv_num.setText("X" + data.num);
        holder.tv_norms.setText("规格：" + data.attr);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        /**
         * tv_state is the text inside rl_state; only rl_state's visibility is toggled.
         */
        private TextView tv_title, tv_norms, tv_money, tv_num, tv_state;
        private RelativeLayout rl_state;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_norms = itemView.findViewById(R.id.tv_norms);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_num = itemView.findViewById(R.id.tv_num);
            rl_state = itemView.findViewById(R.id.rl_state);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
