/*
 * Lists stores found by a search, each row showing an avatar, title, address, phone and a distance
 * in kilometres. It handles two taps. The navigation label passes the store's latitude and
 * longitude strings to the single registered listener, and the rest of the row opens
 * StoreDetailsActivity with the store id.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.activity.StoreDetailsActivity;
import com.lc.qisen.conn.PostGoodsStoreList;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

public class SearchStoresAdapter extends RecyclerView.Adapter<SearchStoresAdapter.ViewHolder>{
    public Context context;
    /**
     * Kept by reference; getItemCount reads it on every call.
     */
    public List<PostGoodsStoreList.DatList> list;
    public SearchStoresAdapter(Context context, List<PostGoodsStoreList.DatList> list){
        this.context = context;
        this.list = list;
    }

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Despite its interface-like name, this is the setter for the navigation callback. It must be
     * set before any navigation tap, because the handler calls it unconditionally.
     */
    public void OnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener OnRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = OnRecyclerViewItemClickListener;
    }

    @Override
    public SearchStoresAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_stores, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        SearchStoresAdapter.ViewHolder viewHolder = new SearchStoresAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchStoresAdapter.ViewHolder holder, final int position) {
        final PostGoodsStoreList.DatList data = list.get(position);
        holder.image.setImageURI(data.avatar);
        holder.tv_title.setText(data.title);
        holder.tv_address.setText(data.address);

        //单位换算km
        //计算距离，保留小数点后两位，四舍五入：//distance米数
        float distanceValue = Math.round(data.distance/10.0f)/100f;
        // The line above divides by 10, rounds to a whole number and divides by 100, turning
        // metres into kilometres with two decimals: 1235 becomes 123.5, rounds to 124 and gives
        // 1.24, and 0 gives 0.00. The 0.00 pattern keeps both decimals, so 2000 metres prints
        // 2.00km rather than 2km.
        DecimalFormat df = new DecimalFormat("0.00");
        holder.tv_distance.setText(df.format(distanceValue) + "km");
        holder.tv_phone.setText(data.phone);
        // The listener receives the coordinates as the row's raw strings; nothing is parsed here.
        holder.tv_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecyclerViewItemClickListener.onItemClick(data.latitude, data.longitude);
            }
        });

        // Both handlers are replaced on every bind and capture data from it, so a recycled holder
        // acts on the store it currently shows.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, StoreDetailsActivity.class)
                .putExtra("id", data.id));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_navigation, tv_title, tv_address, tv_phone, tv_distance;
        private SimpleDraweeView image;
        private RelativeLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            image = itemView.findViewById(R.id.image);
            tv_navigation = itemView.findViewById(R.id.tv_navigation);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_distance = itemView.findViewById(R.id.tv_distance);
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(String latitude, String longitude);
    }
}
