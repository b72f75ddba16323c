/*
 * Binds each record's avatar URL, name, creation time and, when present, amount to one row. Rows
 * take no taps, and the list is read again on each bind.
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
import com.lc.qisen.bean.DnationRecordBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Donor rows of one campaign: avatar, name, time and amount.
 */
public class LoveDonationAdapter extends RecyclerView.Adapter<LoveDonationAdapter.ViewHolder> {

    public Context context;
    /**
     * The caller's list by reference; changes appear only after a notify call.
     */
    public List<DnationRecordBean> list;

    public LoveDonationAdapter(Context context, List<DnationRecordBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LoveDonationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_love_donation, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LoveDonationAdapter.ViewHolder holder, int position) {
        DnationRecordBean data = list.get(position);
        // The avatar is loaded from its URL string by the drawee view.
        holder.iv_avatar.setImageURI(data.avatar);
        holder.tv_name.setText(data.name);
        // The time string is shown as given, without formatting.
        holder.tv_time.setText(data.create_time);
        // LoveDonationRecordActivity's rows are empty beans: no amount is shown for them.
        holder.tv_money.setText(data.money == null ? "" : "￥" + data.money);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four views once per inflated row, so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_avatar;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
