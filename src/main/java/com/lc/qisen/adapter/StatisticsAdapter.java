/*
 * Shows a ranked statistics list in which each row displays the title, total count and total price
 * of a PostShopIndentDataStatistics.TopList entry as text. The first three positions get a medal
 * icon and a TOP label. Each bind first resets the row background to the one saved when the holder
 * was created, because only the second row swaps it.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.conn.PostShopIndentDataStatistics;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.ViewHolder> {

    public List<PostShopIndentDataStatistics.TopList> list;
    public Context context;

    public StatisticsAdapter(Context context, List<PostShopIndentDataStatistics.TopList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public StatisticsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics, null);
        //布局进行缩放
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StatisticsAdapter.ViewHolder holder, int position) {
        // Restoring the saved background first undoes the bg_ffd1ab that position 1 sets, so a
        // recycled holder never carries it to another position.
        holder.ll.setBackgroundDrawable(holder.ll_background);
        // ll_sort's child 0 must be an ImageView and child 1 a TextView, or these casts throw.
        if (position == 0) {
            ((ImageView) holder.ll_sort.getChildAt(0)).setImageResource(R.mipmap.sjtj_j1);
            ((TextView) holder.ll_sort.getChildAt(1)).setText("TOP1");
        } else if (position == 1) {
            ((ImageView) holder.ll_sort.getChildAt(0)).setImageResource(R.mipmap.sjtj_j3);
            holder.ll.setBackgroundResource(R.drawable.bg_ffd1ab);
            ((TextView) holder.ll_sort.getChildAt(1)).setText("TOP2");
        } else if (position == 2) {
            ((ImageView) holder.ll_sort.getChildAt(0)).setImageResource(R.mipmap.sjtj_j2);
            ((TextView) holder.ll_sort.getChildAt(1)).setText("TOP3");
        } else {
            ((ImageView) holder.ll_sort.getChildAt(0)).setImageDrawable(null);
            ((TextView) holder.ll_sort.getChildAt(1)).setText("");
        }
        // num_total and price_total are set as given, with no formatting or currency sign added.
        PostShopIndentDataStatistics.TopList data = list.get(position);
        holder.tv_name.setText(data.title);
        holder.tv_num.setText(data.num_total);
        holder.tv_money.setText(data.price_total);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_sort;
        private TextView tv_name;
        private TextView tv_num;
        private TextView tv_money;
        private LinearLayout ll;
        private Drawable ll_background;

        public ViewHolder(View itemView) {
            super(itemView);
            ll =  itemView.findViewById(R.id.ll);
            // Captured once per holder, before any bind changes it, so it is the layout's own
            // background.
            ll_background = ll.getBackground();
            ll_sort = itemView.findViewById(R.id.ll_sort);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
