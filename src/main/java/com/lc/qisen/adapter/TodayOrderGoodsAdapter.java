/*
 * Displays the goods of an order as read-only rows: image, title, a price formatted through
 * MoneyUtils, the quantity prefixed with X and the spec text. The rl_state area is hidden on every
 * bind, and no click handling is installed.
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
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.utils.MoneyUtils;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

//今日订单商品适配器
public class TodayOrderGoodsAdapter extends RecyclerView.Adapter<TodayOrderGoodsAdapter.ViewHolder> {

    public List<GoodsBean> list;
    public Context context;

    public TodayOrderGoodsAdapter(Context context, List<GoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public TodayOrderGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_goods, null);
        //布局进行缩放
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TodayOrderGoodsAdapter.ViewHolder holder, int position) {
        GoodsBean data = list.get(position);
        holder.image.setImageURI(data.pic);
        holder.tv_title.setText(data.title);
        // Unlike the cart rows, the price goes to MoneyUtils.setMoney without passing through
        // UtilFormat first.
        holder.tv_money.setText(MoneyUtils.setMoney(data.price));
        // Hidden on every bind, so the state block never appears in this list, including in
        // recycled holders.
        holder.rl_state.setVisibility(View.GONE);
        holder.tv_num.setText("X"+data.num);
        // attr is appended as given, so an empty value still shows the spec prefix with nothing
        // after it.
        holder.tv_norms.setText("规格："+data.attr);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView tv_title;
        private TextView tv_norms;
        private TextView tv_money;
        private TextView tv_num;
        private RelativeLayout rl_state;
        private TextView tv_state;


        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_norms = itemView.findViewById(R.id.tv_norms);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_num = itemView.findViewById(R.id.tv_num);
            rl_state = itemView.findViewById(R.id.rl_state);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
