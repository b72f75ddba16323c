/*
 * Shows order-statistics rows, each with its creation time, amount and a nested vertical list of
 * the order's goods drawn by OrderGoodsAdapter. A tap on the row container, or anywhere on the
 * nested goods list, opens ShopOrderDetailsActivity with the order's id. The adapter reads the
 * caller's list in place, so that list sets both the row count and what each bind shows.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.activity.ShopOrderDetailsActivity;
import com.lc.qisen.conn.PostShopIndentIndentStatistics;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class OrderStatisticsAdapter extends RecyclerView.Adapter<OrderStatisticsAdapter.ViewHolder> {
    public List<PostShopIndentIndentStatistics.DataList> list;
    public Context context;

    public OrderStatisticsAdapter(Context context, List<PostShopIndentIndentStatistics.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the item layout's root layout_* attributes
        // unapplied, so RecyclerView gives the row default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_statistics, null);
        ViewGroup viewGroup = (ViewGroup) view;
        // Runs the scaling helper once on each inflated row tree, before the holder looks up its
        // views; rebinding a recycled row does not repeat it.
        ScaleScreenHelperFactory.getInstance().loadViewGroup(viewGroup);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostShopIndentIndentStatistics.DataList dataList = list.get(position);
        holder.tv_shop.setText("下单时间："+dataList.create_time);
        holder.tv_money.setText(dataList.money);

        // A new goods adapter and layout manager are set on every bind, so a recycled row never
        // keeps the previous order's goods.
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(context, dataList.list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.view_recycler.setLayoutManager(manager);
        holder.view_recycler.setAdapter(adapter);

        //订单详情
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's dataList, and each bind installs a fresh one,
                // so a recycled row opens the order it now shows.
                context.startActivity(new Intent(context, ShopOrderDetailsActivity.class)
                .putExtra("indent_id",dataList.id));
            }
        });

        holder.view_recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes the nested list's touches to the row container so taps on goods lines
                // fire the same click; ll is clickable once it has a listener and usually consumes
                // the event, so the nested list's own touch handling does not run.
                return holder.ll.onTouchEvent(event);
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView view_recycler;
        private TextView tv_shop;
        private TextView tv_money;
        private LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);
            view_recycler = itemView.findViewById( R.id.view_recycler );
            tv_shop = itemView.findViewById( R.id.tv_shop );
            tv_money = itemView.findViewById( R.id.tv_money );
            ll = itemView.findViewById( R.id.ll );
        }
    }
}
