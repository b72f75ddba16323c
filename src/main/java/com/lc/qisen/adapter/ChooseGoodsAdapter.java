/*
 * Binds each goods entry to its cover, title, price and a check icon. The selection is stored on
 * the data objects themselves, not in the views. A tap flips that entry's isSelect and rebinds
 * only that row. So whoever holds the same list reads the current selection straight from it.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.conn.PostShopGoodsGetList;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * The shop's goods as a grid. Tapping one toggles its isSelect flag, which the screen reads on
 * submit.
 */
public class ChooseGoodsAdapter extends RecyclerView.Adapter<ChooseGoodsAdapter.ViewHolder> {

    public Context context;
    /**
     * Shared with the screen by reference; the isSelect flags written here are the selection
     * itself.
     */
    public List<PostShopGoodsGetList.DataList> list;

    public ChooseGoodsAdapter(Context context, List<PostShopGoodsGetList.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ChooseGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_goods, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChooseGoodsAdapter.ViewHolder holder, int position) {
        final PostShopGoodsGetList.DataList data = list.get(position);
        holder.image.setImageURI(data.cover);
        holder.tv_title.setText(data.title);
        // The price is shown as given with a ￥ prefix, e.g. 12.5 becomes ￥12.5.
        holder.tv_money.setText("￥" + data.price);
        // The icon is set from the flag on every bind, so a recycled view never keeps another
        // row's check state.
        holder.iv_select.setImageResource(data.isSelect ? R.mipmap.xuan : R.mipmap.gy_buxuan);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is captured per bind, so the tap flips the item this view was last bound
                // to. notifyItemChanged then rebinds that row with the new icon.
                data.isSelect = !data.isSelect;
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView tv_title;
        private TextView tv_money;
        private ImageView iv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_money = itemView.findViewById(R.id.tv_money);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }
}
