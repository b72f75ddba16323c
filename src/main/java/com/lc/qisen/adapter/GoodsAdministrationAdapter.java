/*
 * Lists a shop's goods for the owner, showing the cover, sort number, price, title, category and a
 * state badge. Each row has three actions: change the sort number through a dialog, put the goods
 * on or take them off sale, and open the edit screen. The first two actions send a request, and on
 * success they update both the row's views and the bean directly, with no list refresh. Because
 * the bean is updated too, a later rebind shows the new values, and the next toggle tap computes
 * from the current state.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.activity.EditedGoodsActivity;
import com.lc.qisen.conn.PostShopGoodsGetList;
import com.lc.qisen.conn.PostShopGoodsSorting;
import com.lc.qisen.conn.PostShopGoodsUpDown;
import com.lc.qisen.dialog.EditDialog;
import com.lc.qisen.utils.MoneyUtils;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GoodsAdministrationAdapter extends RecyclerView.Adapter<GoodsAdministrationAdapter.ViewHolder> {

    public Context context;
    public List<PostShopGoodsGetList.DataList> list;

    public GoodsAdministrationAdapter(Context context, List<PostShopGoodsGetList.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GoodsAdministrationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_administration, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        GoodsAdministrationAdapter.ViewHolder viewHolder = new GoodsAdministrationAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GoodsAdministrationAdapter.ViewHolder holder, int position) {
        final PostShopGoodsGetList.DataList data = list.get(position);
        holder.image.setImageURI(data.cover);
        holder.tv_num.setText(data.sort);
        holder.tv_money.setText(MoneyUtils.setMoney(data.price));
        holder.tv_title.setText(data.title);
        holder.tv_type.setText(data.category_title);
        // State "0" and state "2" both offer the put-on-sale action, with different badges. State
        // "1" (on sale) offers the take-down action.
        if (data.state.equals("0")){
            // ll_xj's first child is cast to ImageView and its second to TextView, so this depends
            // on the child order in the item layout.
            holder.iv_type.setImageResource(R.mipmap.daifabvu);
            ((ImageView)holder.ll_xj.getChildAt(0)).setImageResource(R.mipmap.spgl_shang);
            ((TextView)holder.ll_xj.getChildAt(1)).setText("立即上架");
            ((TextView)holder.ll_xj.getChildAt(1)).setTextColor(Color.parseColor("#17b326"));
        }else if (data.state.equals("1")){//上架
            holder.iv_type.setImageResource(R.mipmap.shoumai);
            ((ImageView)holder.ll_xj.getChildAt(0)).setImageResource(R.mipmap.spgl_xia);
            ((TextView)holder.ll_xj.getChildAt(1)).setText("立即下架");
            ((TextView)holder.ll_xj.getChildAt(1)).setTextColor(Color.parseColor("#fe4040"));
        }else if (data.state.equals("2")){//下架
            holder.iv_type.setImageResource(R.mipmap.yixiajia);
            ((ImageView)holder.ll_xj.getChildAt(0)).setImageResource(R.mipmap.spgl_shang);
            ((TextView)holder.ll_xj.getChildAt(1)).setText("立即上架");
            ((TextView)holder.ll_xj.getChildAt(1)).setTextColor(Color.parseColor("#17b326"));
        }
        holder.tv_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens pre-filled with the current sort value. onNum receives the
                // entered number, which is sent with goods_id.
                new EditDialog(context,data.sort){
                    @Override
                    protected void onNum(final String num) {
                        new PostShopGoodsSorting(data.goods_id, num, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                // On success, the label and data.sort are both set. That way a
                                // rebind from the same list shows the new number without
                                // reloading.
                                holder.tv_num.setText(num);
                                data.sort=num;
                            }
                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                UtilToast.show(toast);
                            }
                        }).execute();
                    }
                }.show();
            }
        });
        holder.ll_xj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target state is "2" only when the goods are on sale ("1"). Otherwise the
                // target is "1". For example, goods in state "0" send "1", and on success they
                // show the on-sale badge and the take-down action.
                final String s;
                if (data.state.equals("1")){
                    s="2";//下架
                }else {
                    s="1";//上架
                }
                new PostShopGoodsUpDown(data.goods_id, s, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        // The views are restyled to match the target state, using the same images,
                        // text and colour as the state "1" and state "2" branches at bind time.
                        // data.state is also updated, so the next tap flips back.
                        if (s.equals("1")){//上架
                            holder.iv_type.setImageResource(R.mipmap.shoumai);
                            ((ImageView)holder.ll_xj.getChildAt(0)).setImageResource(R.mipmap.spgl_xia);
                            ((TextView)holder.ll_xj.getChildAt(1)).setText("立即下架");
                            ((TextView)holder.ll_xj.getChildAt(1)).setTextColor(Color.parseColor("#fe4040"));
                            data.state="1";
                        }else {//下架
                            holder.iv_type.setImageResource(R.mipmap.yixiajia);
                            ((ImageView)holder.ll_xj.getChildAt(0)).setImageResource(R.mipmap.spgl_shang);
                            ((TextView)holder.ll_xj.getChildAt(1)).setText("立即上架");
                            ((TextView)holder.ll_xj.getChildAt(1)).setTextColor(Color.parseColor("#17b326"));
                            data.state="2";
                        }
                    }
                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
                    }
                }).execute();

            }
        });
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets "type" set to "edit" and the goods id under "id".
                context.startActivity(new Intent(context, EditedGoodsActivity.class)
                        .putExtra("type","edit")
                        .putExtra("id",data.goods_id));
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
        private TextView tv_type;
        private TextView tv_money;
        private TextView tv_num;
        private LinearLayout ll_edit;
        private LinearLayout ll_xj;
        private View view;
        private ImageView iv_type;
        /**
         * The views are looked up once per holder, and binds reuse these references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.image);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_type=itemView.findViewById(R.id.tv_type);
            tv_money=itemView.findViewById(R.id.tv_money);
            tv_num=itemView.findViewById(R.id.tv_num);
            ll_xj=itemView.findViewById(R.id.ll_xj);
            view=itemView.findViewById(R.id.view);
            iv_type=itemView.findViewById(R.id.iv_type);
            ll_edit=itemView.findViewById(R.id.ll_edit);
        }
    }
}
