/*
 * Shows a list of prize or withdrawal records, one row per RecordBean, and lets the owning screen
 * change what each row shows. Two public flags drive binding: type picks which of two time fields
 * is displayed, and isWithDraw decides whether the account and real-name lines appear. Each setter
 * stores its flag and then rebinds every row, so the change also reaches rows already on screen.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.bean.RecordBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class PrizeRecordAdapter extends RecyclerView.Adapter<PrizeRecordAdapter.ViewHolder>{
    public Context context;
    /**
     * Held by reference, not copied, so a caller that changes this list must call a notify method
     * itself; getItemCount reads its size directly.
     */
    public List<RecordBean> list;
    public int type = 1;
    public boolean isWithDraw = false;
    public PrizeRecordAdapter(Context context, List<RecordBean> list){
        this.context = context;
        this.list = list;
    }

    public void setType(int type){
        this.type = type;
        notifyDataSetChanged();
    }

    public void setWithDraw(boolean isWithDraw){
        this.isWithDraw = isWithDraw;
        notifyDataSetChanged();
    }

    /**
     * Inflates with a null parent, so layout_ attributes on the item's root are not applied, and
     * that root must be a ViewGroup or the cast for the scale helper throws ClassCastException.
     */
    @Override
    public PrizeRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prize_record, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        PrizeRecordAdapter.ViewHolder viewHolder = new PrizeRecordAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PrizeRecordAdapter.ViewHolder holder, final int position) {
        final RecordBean data = list.get(position);
        // money is parsed as HTML, so tags in it style the text and entities are decoded rather
        // than shown literally.
        holder.tv_money.setText(Html.fromHtml(data.money));

        // Only type 1 shows time; any other value, such as 2 or 0, falls through to time2.
        if(type == 1){
            holder.tv_time.setText(data.time);
        }else{
            holder.tv_time.setText(data.time2);
        }
        holder.tv_title.setText(data.title);

        // The else branch hides both lines again because holders are reused; without it a recycled
        // row would keep the account of an earlier withdrawal record.
        if(isWithDraw){
            holder.tv_account.setText("提现账号 ："+data.account);
            holder.tv_true_name.setText("真实姓名 ："+data.truename);
            holder.tv_account.setVisibility(View.VISIBLE);
            holder.tv_true_name.setVisibility(View.VISIBLE);
        }else{
            holder.tv_account.setVisibility(View.GONE);
            holder.tv_true_name.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_money;
        private TextView tv_time;
        private TextView tv_account;
        private TextView tv_true_name;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_account = itemView.findViewById(R.id.tv_account);
            tv_true_name = itemView.findViewById(R.id.tv_true_name);
        }
    }
}
