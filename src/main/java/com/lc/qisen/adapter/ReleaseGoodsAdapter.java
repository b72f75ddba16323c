/*
 * Shows goods as rows with a cover image, title, price and stock, and removes a row from the
 * shared list when it is tapped. After each removal the adapter rebinds everything and then calls
 * the single registered OnRecyclerViewItemClickListener with no arguments. The owner therefore
 * learns that the list changed but not which item left.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.conn.PostShopGoodsGetList;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ReleaseGoodsAdapter extends RecyclerView.Adapter<ReleaseGoodsAdapter.ViewHolder>{
    public Context context;
    /**
     * Shared by reference with the caller; a tap removes from this same list, so the caller's copy
     * shrinks too.
     */
    public List<PostShopGoodsGetList.DataList> list;
    public ReleaseGoodsAdapter(Context context, List<PostShopGoodsGetList.DataList> list){
        this.context = context;
        this.list = list;
    }

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Despite its name, this is the setter for the removal callback, and a second call replaces
     * the first. It must be called before any row is tapped, because the click handler calls the
     * callback unconditionally.
     */
    public void OnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener OnRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = OnRecyclerViewItemClickListener;
    }
    @Override
    public ReleaseGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_information_delivery, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ReleaseGoodsAdapter.ViewHolder viewHolder = new ReleaseGoodsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ReleaseGoodsAdapter.ViewHolder holder, final int position) {
        final PostShopGoodsGetList.DataList data = list.get(position);
        holder.image.setImageURI(data.cover);
        holder.tv_title.setText(data.title);
        // Price and stock follow fixed labels by string concatenation, so a null value prints as
        // null.
        holder.tv_money.setText("价格:￥"+ data.price);
        holder.tv_num.setText("库存:"+data.stock);
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is remove, refresh, then notify. The listener therefore sees the list
                // already shortened. The position is read from the holder at tap time.
                int current = holder.getAdapterPosition();
                // After notifyDataSetChanged the position stays NO_POSITION until the next layout,
                // so a second tap on a row before it is rebound is ignored instead of removing a
                // different item.
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                list.remove(current);
                notifyDataSetChanged();
                onRecyclerViewItemClickListener.onItemClick();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        private TextView tv_title, tv_money, tv_num;
        private RelativeLayout rl;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_num = itemView.findViewById(R.id.tv_num);
            rl = itemView.findViewById(R.id.rl);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }


    public interface OnRecyclerViewItemClickListener{
        void onItemClick();
    }
}
