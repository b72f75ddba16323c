/*
 * Shows donation amounts as a row of tappable labels, each one the bean's name followed by "元".
 * Which amount is selected is stored in each MoneyBean's isSelect flag, so the caller's list
 * always reflects the current choice. A tap clears the flag on every bean, sets it on the tapped
 * one, redraws the list and passes the tapped name to the listener. That listener must be
 * registered through OnRecyclerViewItemClickListener(...) before the first tap.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.bean.MoneyBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class DonationMoneyAdapter extends RecyclerView.Adapter<DonationMoneyAdapter.ViewHolder> {

    public Context context;
    public List<MoneyBean> list;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private ReleaseGoodsAdapter.OnItemClickListener onItemClickListener;
    public interface OnItemSeletcCallBack {
        //点击事件的回调
        void onItemClick(MoneyBean money);
    }
    /**
     * Despite sharing the interface's name, this is the setter that stores the tap listener later
     * called from onBindViewHolder's click handler.
     */
    public void OnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener=onRecyclerViewItemClickListener;
    }
    public DonationMoneyAdapter(Context context, List<MoneyBean> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public DonationMoneyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so the root's own layout params are not resolved
        // against the RecyclerView. The root is then handed to the scaling helper before the
        // holder is built.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donation_money, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        DonationMoneyAdapter.ViewHolder viewHolder = new DonationMoneyAdapter.ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(DonationMoneyAdapter.ViewHolder holder, int position) {
        final MoneyBean data = list.get(position);
        holder.tv_value.setText(data.name+"元");
        // Both branches set the background and the text colour, because a recycled holder would
        // otherwise keep the previous row's styling.
        if (data.isSelect){
            holder.tv_value.setBackgroundResource(R.drawable.bg_yellow_all);
            holder.tv_value.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }else {
            holder.tv_value.setBackgroundResource(R.drawable.bg_white_line_all);
            holder.tv_value.setTextColor(context.getResources().getColor(R.color.c33));
        }
        holder.tv_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every bean first leaves a single selection. For example, with three
                // amounts and the second selected, tapping the third leaves isSelect true only on
                // the third.
                for (int i=0;i<list.size();i++){
                    list.get(i).isSelect=false;
                }
                data.isSelect=true;
                // The whole list is redrawn because the previously selected row can be at any
                // position.
                notifyDataSetChanged();
                onRecyclerViewItemClickListener.onItemClick(data.name);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_value;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_value=itemView.findViewById(R.id.tv_value);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        //点击事件的回调
        void onItemClick(String name);
    }
}
