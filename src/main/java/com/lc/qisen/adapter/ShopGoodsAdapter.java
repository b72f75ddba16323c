/*
 * Shows goods as tiles with a picture, title, price and intro line, and opens GoodsDetailsActivity
 * for a tile when it is tapped. The list is held by reference and read on each bind and count. The
 * tap handler is reset on every bind, so it carries the goods id of the item currently shown.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.activity.GoodsDetailsActivity;
import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ShopGoodsAdapter extends RecyclerView.Adapter<ShopGoodsAdapter.ViewHolder>{
    public Context context;
    public List<GoodsBean> list;
    public ShopGoodsAdapter(Context context, List<GoodsBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public ShopGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_shop_goods2 with no parent, so the root's layout_ attributes are dropped,
        // and the root must be a ViewGroup for the scale-helper cast.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_goods2, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ShopGoodsAdapter.ViewHolder viewHolder = new ShopGoodsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShopGoodsAdapter.ViewHolder holder, final int position) {
        final GoodsBean data = list.get(position);
        holder.image.setImageURI(data.pic);
        holder.tv_title.setText(data.title);
        holder.tv_money.setText(data.price);
        // The view named tv_original_money receives data.intro.
        holder.tv_original_money.setText(data.intro);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the screen from the context given to the constructor, not from the tapped
                // view's context, and passes the goods id under the key goods_id.
                context.startActivity(new Intent(context,GoodsDetailsActivity.class).putExtra("goods_id",data.id));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private  SimpleDraweeView image;
        private TextView tv_title, tv_money, tv_original_money;
        private LinearLayout ll;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_original_money = itemView.findViewById(R.id.tv_original_money);
            ll = itemView.findViewById(R.id.ll);
        }
    }
}
