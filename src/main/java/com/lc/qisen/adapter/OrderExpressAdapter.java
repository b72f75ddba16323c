/*
 * Draws express-delivery tracking entries as a vertical timeline, one item_express row per
 * PostIndentInfo.ExpressList entry, showing its context text and time. Position alone decides the
 * marker: the first row shows ll instead of text, and the last row hides the connecting line.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.conn.PostIndentInfo;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 物流信息
 */
public class OrderExpressAdapter extends RecyclerView.Adapter<OrderExpressAdapter.ViewHolder> {

    public Context context;
    public List<PostIndentInfo.ExpressList> list;

    public OrderExpressAdapter(Context context, List<PostIndentInfo.ExpressList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostIndentInfo.ExpressList data = list.get(position);
        holder.tv_con.setText(data.context);
        holder.tv_time.setText(data.time);
        // Both views get an explicit state on every bind because rows are recycled, so the first
        // row's ll cannot leak into later rows.
        if (position == 0) {
            holder.text.setVisibility(View.GONE);
            holder.ll.setVisibility(View.VISIBLE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.ll.setVisibility(View.GONE);
        }
        // the connecting line is hidden only on the last item
        if (list.size() == position + 1) {
            // INVISIBLE keeps the line's space so the last row lays out like the others. With
            // three entries, position 2 is last; with one entry, position 0 is both first and
            // last.
            holder.view.setVisibility(View.INVISIBLE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time;
        private TextView tv_con;
        private TextView text;
        private LinearLayout ll;
        /**
         * The connecting line segment between timeline entries.
         */
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_con = itemView.findViewById(R.id.tv_con);
            text = itemView.findViewById(R.id.text);
            ll = itemView.findViewById(R.id.ll);
            view = itemView.findViewById(R.id.view);
        }
    }
}
