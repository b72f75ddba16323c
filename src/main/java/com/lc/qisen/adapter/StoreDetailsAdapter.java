/*
 * Binds a store's goods list. Each row shows an image, a title, the current price and a
 * struck-through original price, both prices prefixed with the yuan sign. Tapping the row opens
 * GoodsDetailsActivity with the good's id as the goods_id extra. The add button posts an
 * add-to-cart request at once when the good's attr is empty; otherwise it opens the same detail
 * screen.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.activity.GoodsDetailsActivity;
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.conn.PostIndentCartAddCart;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class StoreDetailsAdapter extends RecyclerView.Adapter<StoreDetailsAdapter.ViewHolder> {

    public List<GoodsBean> list;
    public Context context;

    public StoreDetailsAdapter(Context context, List<GoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public StoreDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_dtails, null);
        //布局进行缩放
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StoreDetailsAdapter.ViewHolder holder, int position) {
        // Declared final so the listeners below capture this position's item. They are replaced on
        // every bind, so a recycled holder acts on the item it now shows.
        final GoodsBean data = list.get(position);
        holder.image.setImageURI(data.pic);
        holder.tv_money.setText("￥" + data.price);
        holder.tv_original_money.setText("￥" + data.original);
        holder.tv_title.setText(data.title);
        // Strikes through the original price, keeping the paint's other flags.
        holder.tv_original_money.getPaint().setFlags(holder.tv_original_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 当商品为无规格的时候，添加 至购物车
                if (data.attr.equals("")) {
                    // Posts the shop id, the good id, an empty string, the listed price and "1".
                    // Success changes nothing on screen; the outcome reaches the user only through
                    // the toast in onEnd.
                    new PostIndentCartAddCart(data.shop_id, data.id, "", data.price, "1", new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object t) throws Exception {
                            super.onSuccess(toast, type, t);

                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            UtilToast.show(toast);
                        }
                    }).execute();
                } else {
                    // attr must not be null for the check above. Goods with attribute text go to
                    // the detail screen with the same goods_id extra that the row click uses.
                    context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("goods_id", data.id));
                }
            }
        });
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole row opens the detail screen whatever the good's attr is.
                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("goods_id", data.id));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll;
        private TextView tv_money;
        private TextView tv_title;
        private SimpleDraweeView image;
        private TextView tv_original_money;
        private ImageView iv_add;


        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_original_money = itemView.findViewById(R.id.tv_original_money);
            tv_money = itemView.findViewById(R.id.tv_money);
            iv_add = itemView.findViewById(R.id.iv_add);
        }
    }
}
