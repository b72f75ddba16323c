/*
 * Lists a shop's products for its data statistics screen, one row per product with cover image,
 * title, and a line combining stock and sales counts. There is no click handling, and rows come
 * straight from the list passed in.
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
import com.lc.qisen.conn.PostShopIndentDataStatistics;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class DataStatisticsAdapter extends RecyclerView.Adapter<DataStatisticsAdapter.ViewHolder> {

    public  List<PostShopIndentDataStatistics.DataList> list ;
    public  Context context;

    public DataStatisticsAdapter(Context context, List<PostShopIndentDataStatistics.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public DataStatisticsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The inflated row goes through the scaling helper before the holder caches its views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_statistics, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        DataStatisticsAdapter.ViewHolder holder = new DataStatisticsAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
         final PostShopIndentDataStatistics.DataList data = list.get(position);
         holder.image.setImageURI(data.cover);
         holder.tv_title.setText(data.title);
         // Stock and sales are concatenated as given. For example, stock 5 and sale 12 produce
         // 库存:5    销量:12.
         holder.tv_state.setText("库存:"+data.stock+"    销量:"+data.sale);
    }

    /**
     * The fields have no access modifier, so they are package-visible, unlike most holders here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
         SimpleDraweeView image;
         TextView tv_title;
         TextView tv_state;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
