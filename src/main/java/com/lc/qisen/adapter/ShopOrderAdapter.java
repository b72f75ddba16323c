/*
 * Binds a list of today's shop orders to RecyclerView rows, one order card per entry, each filled
 * from a PostShopIndentTodayOrder.DataList. Each bind writes the order time, item count and money,
 * picks a status label from the status, refund_status and state codes, and shows or hides the
 * action areas to match. A nested vertical RecyclerView lists the order's goods through
 * OrderGoodsAdapter, and touches on it are passed to the card, so a tap anywhere opens
 * ShopOrderDetailsActivity. The ship and refund buttons post requests. On success they ask the
 * static ShopOrderActivity.refreshListener to reload, and onEnd shows the returned toast text.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.activity.ImmediateDeliveryActivity;
import com.lc.qisen.activity.ShopOrderActivity;
import com.lc.qisen.activity.ShopOrderDetailsActivity;
import com.lc.qisen.conn.PostShopIndentConsignment;
import com.lc.qisen.conn.PostShopIndentIndex;
import com.lc.qisen.conn.PostShopIndentRefund;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 店铺订单
 */
public class ShopOrderAdapter extends RecyclerView.Adapter<ShopOrderAdapter.ViewHolder> {

    /**
     * Used to build the nested goods adapter and to start the delivery and details activities. The
     * intents started from it set no new-task flag, so it should be an Activity.
     */
    public Context context;
    /**
     * Kept by reference as passed in. getItemCount and every bind read it directly, so it must be
     * non-null, and the adapter must be notified after the caller changes it.
     */
    public List<PostShopIndentIndex.DataList> list;

    public ShopOrderAdapter(Context context, List<PostShopIndentIndex.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout's root params are not resolved against the
        // RecyclerView. The root is then handed to the ScaleScreenHelperFactory instance before
        // the ViewHolder caches its child views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_shop_order, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the anonymous click, touch and network callbacks below can read this
        // row's order.
        final PostShopIndentIndex.DataList data = list.get(position);
        // The count line ends with the currency sign and tv_money holds the amount. For example,
        // num 3 gives "共计3件商品合计：￥", followed by money in its own view.
        holder.tv_shop.setText("下单时间：" + data.create_time);
        holder.tv_money.setText(data.money);
        holder.tv_num.setText("共计" + data.num + "件商品合计：￥");

        // Resets all three action areas on every bind, because holders are recycled and an earlier
        // row may have left them shown or hidden. The branches below then switch on only what
        // their state needs.
        holder.ll_bottom.setVisibility(View.GONE);
        holder.ll_tt.setVisibility(View.GONE);
        holder.order_function_bar_to.setVisibility(View.VISIBLE);

        // status must be non-null, since equals is called on it. Codes 1, 3, 4 and 5 only set a
        // label, and an unlisted code leaves tv_state with the recycled holder's old text.
        if (data.status.equals("1")) {
            holder.tv_state.setText("待付款");
        } else if (data.status.equals("2")) {
            // Within status 2 the refund flag is checked before state. With refund_status "1" the
            // label reads refund in progress, the ship button is hidden, and ll_bottom and ll_tt
            // are both shown.
            if (data.refund_status.equals("1")) {
                holder.tv_state.setText("退款中");
                holder.order_function_bar_to.setVisibility(View.GONE);
                holder.ll_bottom.setVisibility(View.VISIBLE);
                holder.ll_tt.setVisibility(View.VISIBLE);
            } else if (data.state.equals("1")) {
                holder.tv_state.setText("待发货");
                holder.ll_bottom.setVisibility(View.VISIBLE);
                holder.order_function_bar_to.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // delivery "2" ships at once with a consignment post carrying "2", two
                        // empty strings and the order id. Any other value opens
                        // ImmediateDeliveryActivity with the order id and order number instead.
                        if (data.delivery.equals("2")) {
                            new PostShopIndentConsignment("2", "", "", data.id, new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int type, Object o) throws Exception {
                                    super.onSuccess(toast, type, o);
                                    // refreshListener is a static field on ShopOrderActivity and
                                    // may be unset, so it is null-checked before being asked to
                                    // refresh.
                                    if (ShopOrderActivity.refreshListener != null) {
                                        ShopOrderActivity.refreshListener.setRefresh();
                                    }
                                }

                                @Override
                                public void onEnd(String toast, int type) throws Exception {
                                    super.onEnd(toast, type);
                                    // After the base onEnd runs, the toast text it received is
                                    // shown to the user.
                                    UtilToast.show(toast);
                                }
                            }).execute();
                        } else {
                            context.startActivity(new Intent(context, ImmediateDeliveryActivity.class)
                                    .putExtra("indent_id", data.id)
                                    .putExtra("order_number", data.order_number));
                        }
                    }
                });
            } else if (data.state.equals("2")) {
                // Shipped orders only get a label, and the ship button keeps the visibility set by
                // the reset above.
                holder.tv_state.setText("已发货");
            }
        } else if (data.status.equals("3")) {
            holder.tv_state.setText("已完成");
        } else if (data.status.equals("4")) {
            holder.tv_state.setText("已退款");
        } else if (data.status.equals("5")) {
            holder.tv_state.setText("已取消");
        }

        // A new goods adapter and a new vertical LinearLayoutManager are built on every bind from
        // this order's lists, replacing whatever the recycled inner list showed.
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(context, data.lists);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        holder.view_recycler.setLayoutManager(manager);
        holder.view_recycler.setAdapter(adapter);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen gets only the order id as indent_id.
                context.startActivity(new Intent(context, ShopOrderDetailsActivity.class).putExtra("indent_id", data.id));
            }
        });

        // Passes every touch on the goods list to the card's onTouchEvent and returns its result,
        // so tapping a goods row fires the card click above and opens the same details screen.
        holder.view_recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return holder.ll.onTouchEvent(event);
            }
        });

        // The "no" button posts a refund request with code "3" and the "yes" button below posts
        // one with "2". Both are wired on every bind, and on success both refresh through the same
        // static listener.
        holder.order_function_bar_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PostShopIndentRefund(data.id, "3", new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        if (ShopOrderActivity.refreshListener != null) {
                            ShopOrderActivity.refreshListener.setRefresh();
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
        holder.order_function_bar_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PostShopIndentRefund(data.id, "2", new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        if (ShopOrderActivity.refreshListener != null) {
                            ShopOrderActivity.refreshListener.setRefresh();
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
    }

    @Override
    public int getItemCount() {
        // One card for each entry in list.
        return list.size();
    }

    /**
     * Looks up the card's child views once, when the item is inflated, so binds reuse them without
     * searching the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView view_recycler;
        private TextView tv_shop;
        private TextView tv_state;
        private TextView tv_num;
        private TextView tv_money;
        private LinearLayout ll;
        private TextView order_function_bar_to;
        private LinearLayout ll_bottom;
        private LinearLayout ll_tt;
        private TextView order_function_bar_no;
        private TextView order_function_bar_yes;

        public ViewHolder(View itemView) {
            super(itemView);
            view_recycler = itemView.findViewById(R.id.view_recycler);
            tv_shop = itemView.findViewById(R.id.tv_shop);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_money = itemView.findViewById(R.id.tv_money);
            ll = itemView.findViewById(R.id.ll);
            order_function_bar_to = itemView.findViewById(R.id.order_function_bar_to);
            ll_bottom = itemView.findViewById(R.id.ll_bottom);
            ll_tt = itemView.findViewById(R.id.ll_tt);
            order_function_bar_no = itemView.findViewById(R.id.order_function_bar_no);
            order_function_bar_yes = itemView.findViewById(R.id.order_function_bar_yes);
        }
    }
}
