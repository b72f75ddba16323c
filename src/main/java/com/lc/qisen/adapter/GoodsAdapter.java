/*
 * Shows goods search results. Each row shows the goods picture, the formatted current price, the
 * original price with a strike-through, and the title. Tapping a row opens the goods detail screen
 * for that item's id. The adapter only reads the shared list and keeps no state of its own.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.lc.qisen.utils.MoneyUtils;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {

    public Context context;
    public List<GoodsBean> list;

    public GoodsAdapter(Context context, List<GoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_goods, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        GoodsAdapter.ViewHolder viewHolder = new GoodsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GoodsAdapter.ViewHolder holder, int position) {
        final GoodsBean data = list.get(position);
        holder.image.setImageURI(data.pic);
        // The "￥" sign is prepended before MoneyUtils.setMoney2 formats the text. The original
        // price gets the same sign but is shown without that formatting.
        holder.tv_money.setText(MoneyUtils.setMoney2("￥"+data.price));
        holder.tv_original_money.setText("￥"+data.original);
        holder.tv_title.setText(data.title);
        // OR-ing STRIKE_THRU_TEXT_FLAG into the existing paint flags keeps any flags already set,
        // such as anti-aliasing. Repeating it on every bind changes nothing, because OR-ing a set
        // bit again leaves it set.
        holder.tv_original_money.getPaint().setFlags(holder.tv_original_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the goods id is passed, under the "goods_id" extra, so the detail screen
                // loads the rest itself.
                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("goods_id",data.id));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        private SimpleDraweeView image;
        private TextView tv_title;
        private TextView tv_original_money;
        private TextView tv_money;
        public ViewHolder(View itemView) {
            super(itemView);
            ll=itemView.findViewById(R.id.ll);
            image=itemView.findViewById(R.id.image);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_original_money=itemView.findViewById(R.id.tv_original_money);
            tv_money=itemView.findViewById(R.id.tv_money);
        }
    }
}
