/*
 * Fills one row per donation: the image from the cover URL, then title, name, amount with a ￥
 * prefix and time. It also shows a progress label picked from the numeric state. Rows are display
 * only and have no click handling. The list is held by reference and read on every bind.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.conn.PostContributeMyList;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * The user's own donations: the campaign's cover and title, the name, amount, time and the
 * campaign's progress.
 */
public class MyDonationRecordAdapter extends RecyclerView.Adapter<MyDonationRecordAdapter.ViewHolder> {

    public Context context;
    public List<PostContributeMyList.DataList> list;

    public MyDonationRecordAdapter(Context context, List<PostContributeMyList.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyDonationRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_donation_record, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDonationRecordAdapter.ViewHolder holder, int position) {
        // Everything shown comes from this entry; the adapter keeps no per-row state.
        PostContributeMyList.DataList data = list.get(position);
        holder.image.setImageURI(data.cover);
        holder.tv_title.setText(data.title);
        holder.tv_name.setText(data.name);
        // The amount gets a ￥ prefix, e.g. money 50 becomes ￥50.
        holder.tv_money.setText("￥" + data.money);
        // The time is shown as given, without formatting.
        holder.tv_time.setText(data.create_time);
        // The same progress states as the campaign lists: 1 ongoing, 2 ended, 3 not started.
        if (data.state == 1) {
            holder.tv_state.setText("进行中");
        } else if (data.state == 2) {
            holder.tv_state.setText("已结束");
        } else if (data.state == 3) {
            holder.tv_state.setText("未开始");
        } else {
            // Any other state, such as 0, clears the label; without this, a recycled view would
            // keep the previous row's text.
            holder.tv_state.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the six views once when a row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView tv_title;
        private TextView tv_name;
        private TextView tv_money;
        private TextView tv_time;
        private TextView tv_state;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
