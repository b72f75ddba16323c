/*
 * Turns each order from PostIndentMemberList into a card showing its shop, total, item count, a
 * nested list of its goods, a status label and the action buttons that status allows. Each bind
 * first hides the bottom bar and every action button, then reveals only those matching status
 * (and, for status "2", refund_status and state), so a recycled card never keeps another order's
 * buttons. Pay and refund open other screens with the order's fields as extras. Cancel, delete and
 * confirm-receipt ask for confirmation in a SignOutDialog, send the matching request, and on
 * success ask MyOrderActivity's static refreshListener to reload. onEnd shows the returned text as
 * a toast.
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
import com.lc.qisen.activity.MyOrderActivity;
import com.lc.qisen.activity.OrderDetailsActivity;
import com.lc.qisen.activity.RefundApplicationActivity;
import com.lc.qisen.activity.SelectPayActivity;
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.conn.PostIndentCancel;
import com.lc.qisen.conn.PostIndentConfirm;
import com.lc.qisen.conn.PostIndentDel;
import com.lc.qisen.conn.PostIndentMemberList;
import com.lc.qisen.dialog.SignOutDialog;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's list reference rather than a copy, so getItemCount and each bind read
 * whatever that list holds at the time.
 */
public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {
    public Context context;
    public List<PostIndentMemberList.DataList> list;

    public MyOrderAdapter(Context context, List<PostIndentMemberList.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView does not supply layout params to the
        // item root's width and height attributes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order, null);
        // Passes the freshly inflated tree to the scale helper before the holder caches its
        // children, so this runs once per created view, not on every bind.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        MyOrderAdapter.ViewHolder viewHolder = new MyOrderAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostIndentMemberList.DataList data = list.get(position);
        holder.tv_shop.setText(data.shop_title);
        holder.tv_money.setText(data.money);
        // Builds "total N items, sum: ¥". The amount itself goes into tv_money, so the label reads
        // as a prefix to it.
        holder.tv_num.setText("共计"+data.num+"件商品  合计：￥");

        // A new nested adapter and layout manager are created on every bind, replacing whatever a
        // recycled card held. data.lists supplies the goods rows.
        OrderGoodsAdapter adapter=new OrderGoodsAdapter(context,data.lists);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.view_recycler.setLayoutManager(manager);
        holder.view_recycler.setAdapter(adapter);

        // Resets the bottom bar and all seven buttons before the status branch so that only the
        // branch below decides what is visible.
        holder.ll_bottom.setVisibility(View.GONE);

        holder.order_function_bar_pay.setVisibility(View.GONE);
        holder.order_function_bar_cancel.setVisibility(View.GONE);
        holder.order_function_bar_refund.setVisibility(View.GONE);
        holder.order_function_bar_take.setVisibility(View.GONE);
        holder.order_function_bar_refund2.setVisibility(View.GONE);
        holder.order_function_bar_del.setVisibility(View.GONE);
        holder.order_function_bar_refund3.setVisibility(View.GONE);

        // Compares status with equals on the field, so status must be non-null. Statuses "1" to
        // "5" each set a label and show the bottom bar.
        if (data.status.equals("1")) {
            holder.tv_state.setText("待付款");
            holder.order_function_bar_pay.setVisibility(View.VISIBLE);
            holder.order_function_bar_cancel.setVisibility(View.VISIBLE);
            holder.ll_bottom.setVisibility(View.VISIBLE);
        } else if (data.status.equals("2")) {
            // refund_status is checked before state, so an order being refunded shows only the
            // refund3 button even if it was shipped. Example: status "2", refund_status "0", state
            // "2" gives the label "shipped" with the refund and confirm-receipt buttons.
            if (data.refund_status.equals("1")){
                holder.tv_state.setText("退款中");
                holder.order_function_bar_refund3.setVisibility(View.VISIBLE);
            }else if (data.state.equals("1")){
                holder.tv_state.setText("待发货");
                holder.order_function_bar_refund.setVisibility(View.VISIBLE);//申请退款
            }else if (data.state.equals("2")){
                holder.tv_state.setText("已发货");
                holder.order_function_bar_refund.setVisibility(View.VISIBLE);//申请退款
                holder.order_function_bar_take.setVisibility(View.VISIBLE);//确认收货
            }
            holder.ll_bottom.setVisibility(View.VISIBLE);

        } else if (data.status.equals("3")) {
            holder.tv_state.setText("已完成");
            holder.order_function_bar_del.setVisibility(View.VISIBLE);//删除
            holder.ll_bottom.setVisibility(View.VISIBLE);
        } else if (data.status.equals("4")) {
            holder.tv_state.setText("退款");
            holder.order_function_bar_del.setVisibility(View.VISIBLE);//删除
            holder.order_function_bar_refund2.setVisibility(View.VISIBLE);
            holder.ll_bottom.setVisibility(View.VISIBLE);
        } else if (data.status.equals("5")) {
            holder.tv_state.setText("已取消");
            holder.order_function_bar_del.setVisibility(View.VISIBLE);//删除订单
            holder.ll_bottom.setVisibility(View.VISIBLE);
        }

        //申请退款
        holder.order_function_bar_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the order's money and id to the refund form. The handler is attached on
                // every bind but fires only while the button is visible.
                context.startActivity(new Intent(context, RefundApplicationActivity.class)
                        .putExtra("money", data.money).putExtra("id", data.id));
            }
        });

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the card body opens order details keyed by the order id.
                context.startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("id",data.id));
            }
        });
        holder.view_recycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("id",data.id));
            }
        });
        holder.view_recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwards the nested list's touches to ll. Because ll has a click listener, its
                // onTouchEvent consumes the event and returns true, so a tap on the goods rows is
                // handled as a tap on the card and opens details.
                return holder.ll.onTouchEvent(event);
            }
        });

        //删除
        holder.order_function_bar_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SignOutDialog(context, "删除订单？") {
                    @Override
                    public void onSubmit() {
                        // Deletion runs only after the dialog's submit, and uses the order id
                        // captured from this bind's data.
                        new PostIndentDel(data.id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                // refreshListener is a static field and may be null. The check
                                // skips the reload instead of throwing.
                                if (MyOrderActivity.refreshListener != null) {
                                    MyOrderActivity.refreshListener.setRefresh();
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                // Shows the server's message for both outcomes, since onEnd runs
                                // in addition to onSuccess.
                                UtilToast.show(toast);
                            }
                        }).execute();

                    }

                    @Override
                    public void onCancel() {

                    }
                }.show();
            }
        });

        //取消订单
        holder.order_function_bar_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SignOutDialog(context, "取消订单？") {
                    @Override
                    public void onSubmit() {
                        // Cancel follows the same confirm, request, refresh and toast sequence as
                        // delete, only with PostIndentCancel.
                        new PostIndentCancel(data.id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                if (MyOrderActivity.refreshListener != null) {
                                    MyOrderActivity.refreshListener.setRefresh();
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                UtilToast.show(toast);
                            }
                        }).execute();
                    }

                    @Override
                    public void onCancel() {

                    }
                }.show();
            }
        });

        //确认收货
        holder.order_function_bar_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SignOutDialog(context, "确认收货？") {
                    @Override
                    public void onSubmit() {
                        // Confirming receipt uses PostIndentConfirm with the same
                        // refresh-then-toast handling as delete and cancel.
                        new PostIndentConfirm(data.id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                if (MyOrderActivity.refreshListener != null) {
                                    MyOrderActivity.refreshListener.setRefresh();
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                UtilToast.show(toast);
                            }
                        }).execute();
                    }

                    @Override
                    public void onCancel() {

                    }
                }.show();
            }
        });

        //去付款
        holder.order_function_bar_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The payment screen is keyed by order_number, not id, and also receives money as
                // "price" and the order's balance.
                context.startActivity(new Intent(context, SelectPayActivity.class)
                        .putExtra("price", data.money)
                        .putExtra("balance", data.balance)
                        .putExtra("order_number", data.order_number)
                );
            }
        });

    }

    @Override
    public int getItemCount() {
        // list must be non-null, or this throws before any row is drawn.
        return list.size();
    }

    /**
     * Looks up each child view once per inflated item, so binds reuse the references instead of
     * searching by id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView view_recycler;
        private TextView tv_shop;
        private TextView tv_state;
        private TextView tv_num;
        private TextView tv_money;
        private LinearLayout ll;
        private LinearLayout ll_bottom;
        private TextView order_function_bar_pay;
        private TextView order_function_bar_cancel;
        private TextView order_function_bar_refund;
        private TextView order_function_bar_take;
        private TextView order_function_bar_refund2;
        private TextView order_function_bar_del;
        private TextView order_function_bar_refund3;
        private MyOrderAdapter adapter;
        private List<GoodsBean> list = new ArrayList<>();

        public ViewHolder(View itemView) {
            super(itemView);
            view_recycler = itemView.findViewById(R.id.view_recycler);
            tv_shop = itemView.findViewById(R.id.tv_shop);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_money = itemView.findViewById(R.id.tv_money);
            ll = itemView.findViewById(R.id.ll);
            ll_bottom = itemView.findViewById(R.id.ll_bottom);
            order_function_bar_pay = itemView.findViewById(R.id.order_function_bar_pay);
            order_function_bar_cancel = itemView.findViewById(R.id.order_function_bar_cancel);
            order_function_bar_refund = itemView.findViewById(R.id.order_function_bar_refund);
            order_function_bar_take = itemView.findViewById(R.id.order_function_bar_take);
            order_function_bar_refund2 = itemView.findViewById(R.id.order_function_bar_refund2);
            order_function_bar_del = itemView.findViewById(R.id.order_function_bar_del);
            order_function_bar_refund3 = itemView.findViewById(R.id.order_function_bar_refund3);

        }
    }
}
