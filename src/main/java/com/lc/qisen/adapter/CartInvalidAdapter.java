/*
 * Displays cart items that are no longer valid, each with image, title, attribute text and price.
 * It is display only: rows have no click handlers and the list is shown exactly as passed in.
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
import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class CartInvalidAdapter extends RecyclerView.Adapter<CartInvalidAdapter.ViewHolder> {

    public  List<GoodsBean> list;
    public  Context context;

    public CartInvalidAdapter(Context context, List<GoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CartInvalidAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The inflated tree is passed through the screen scaling helper before its views are
        // cached.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_invalid, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        CartInvalidAdapter.ViewHolder holder = new CartInvalidAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CartInvalidAdapter.ViewHolder holder, final int position) {
        final GoodsBean data = list.get(position);
        holder.car_good_image.setImageURI(data.pic);
        holder.tv_title.setText(data.title);
        holder.tv_attribute.setText(data.attr);
        // price is parsed with Float.valueOf and printed with Float's default formatting. For
        // example "12.50" shows as 12.5 and "10" as 10.0. A null or non-numeric price throws while
        // binding.
        holder.tv_money.setText(""+Float.valueOf(data.price));


    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * The fields are public, unlike the other holders, so code outside the adapter can reach the
     * row's views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView car_good_image;
        public TextView tv_title;
        public TextView tv_attribute;
        public TextView tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            car_good_image = itemView.findViewById(R.id.car_good_image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_attribute = itemView.findViewById(R.id.tv_attribute);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
