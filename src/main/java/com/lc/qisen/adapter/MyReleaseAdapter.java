/*
 * Binds ReleaseBean records into item_my_release cards for posts the user published or took on.
 * onBindViewHolder reads three string codes per record (status, state and is_my) and picks one of
 * seven display cases. Each case sets the status label and decides which of the five views tv,
 * tv_shangjia, tv_xiajia, tv_wancheng and tv_del are visible. The delete, relist, take-down and
 * confirm-complete views each send one request. Every success handler calls the static
 * refreshListener of MyReleaseActivity and of MyFragment, each only when non-null, so both screens
 * reload. Tapping the card opens InformationDetailsActivity, but only when a user id is stored.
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
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.InformationDetailsActivity;
import com.lc.qisen.activity.MyReleaseActivity;
import com.lc.qisen.bean.ReleaseBean;
import com.lc.qisen.conn.InformationDelPost;
import com.lc.qisen.conn.PostInformationAmend;
import com.lc.qisen.conn.PostInformationConfirm;
import com.lc.qisen.dialog.SignOutDialog;
import com.lc.qisen.fragment.MyFragment;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 我的发布
 */
public class MyReleaseAdapter extends RecyclerView.Adapter<MyReleaseAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; setList swaps the reference and getItemCount reads its size,
     * so it must never be null.
     */
    public Context context;
    public List<ReleaseBean> list;
    private boolean isGone = false;
    public String id;

    public MyReleaseAdapter(Context context, List<ReleaseBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Same as the two-argument constructor, and also stores id.
     */
    public MyReleaseAdapter(Context context, List<ReleaseBean> list, String id) {
        this.context = context;
        this.list = list;
        this.id = id;
    }

    public void setGone(boolean gone) {
        isGone = gone;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list and redraws every row with notifyDataSetChanged rather than per-item
     * notifications.
     */
    public void setList(List<ReleaseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_release, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listeners created below can capture this record; each
        // rebinding creates fresh listeners for the new record.
        final ReleaseBean data = list.get(position);
        holder.image.setImageURI(data.cover);
        holder.tv_title.setText(data.title);
        holder.tv_money.setText("￥" + data.money);
        // Each branch sets the visibility of all five views because holders are recycled, so a
        // view shown for an earlier row would otherwise stay visible. status, state and is_my must
        // be non-null, since equals is called on them. Example: status "2", state "1", is_my "1"
        // is the user's own live post, so only the take-down view tv_xiajia shows.
        if (data.status.equals("2") && data.state.equals("1") && data.is_my.equals("1")) {
            holder.tv_status.setText("状态：发布中");
            holder.tv.setVisibility(View.GONE);
            holder.tv_shangjia.setVisibility(View.GONE);
            holder.tv_xiajia.setVisibility(View.VISIBLE);
            holder.tv_wancheng.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.GONE);
        } else if (data.status.equals("2") && data.state.equals("2") && data.is_my.equals("1")) {
            holder.tv_status.setText("状态：接我单的");
            holder.tv.setVisibility(View.GONE);
            holder.tv_shangjia.setVisibility(View.GONE);
            holder.tv_xiajia.setVisibility(View.GONE);
            holder.tv_wancheng.setVisibility(View.VISIBLE);
            holder.tv_del.setVisibility(View.GONE);
        } else if (data.status.equals("3") && data.state.equals("2") && data.is_my.equals("1")) {
            holder.tv_status.setText("状态：接我单的");
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText("已完成");
            holder.tv_shangjia.setVisibility(View.GONE);
            holder.tv_xiajia.setVisibility(View.GONE);
            holder.tv_wancheng.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.GONE);
        } else if (data.status.equals("4") && data.state.equals("1") && data.is_my.equals("1")) {
            holder.tv_status.setText("状态：已下架");
            holder.tv.setVisibility(View.GONE);
            holder.tv_shangjia.setVisibility(View.VISIBLE);
            holder.tv_xiajia.setVisibility(View.GONE);
            holder.tv_wancheng.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.VISIBLE);
        } else if (data.status.equals("3") && data.state.equals("2") && data.is_my.equals("0")) {
            holder.tv_status.setText("状态：我接单的");
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText("已完成");
            holder.tv_shangjia.setVisibility(View.GONE);
            holder.tv_xiajia.setVisibility(View.GONE);
            holder.tv_wancheng.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.GONE);
        } else if (data.status.equals("2") && data.state.equals("2") && data.is_my.equals("0")) {
            holder.tv_status.setText("状态：我接单的");
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText("进行中");
            holder.tv_shangjia.setVisibility(View.GONE);
            holder.tv_xiajia.setVisibility(View.GONE);
            holder.tv_wancheng.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.GONE);
        } else {
            holder.tv_status.setText("");
            holder.tv.setVisibility(View.GONE);
            holder.tv_shangjia.setVisibility(View.GONE);
            holder.tv_xiajia.setVisibility(View.GONE);
            holder.tv_wancheng.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.GONE);
        }
        // Delete asks for confirmation first; only onSubmit sends InformationDelPost with the
        // record's uid and id, and onCancel does nothing.
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SignOutDialog(context, "确认删除？") {
                    @Override
                    public void onSubmit() {
                        new InformationDelPost(data.uid, data.id, new AsyCallBack() {

                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                if (MyReleaseActivity.refreshListener != null) {
                                    MyReleaseActivity.refreshListener.setRefresh();
                                }
                                if (MyFragment.refreshListener!=null){
                                    MyFragment.refreshListener.setRefresh();
                                }
                            }

                            // Shows whatever toast text the request layer passes to onEnd.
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
        // Relist sends amend code "2" straight away, without a dialog, and defines no onEnd, so no
        // toast appears. Code "2" matches the status of the first display case, which offers
        // take-down again.
        holder.tv_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PostInformationAmend(data.uid, data.id, "2", new AsyCallBack() {

                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        if (MyReleaseActivity.refreshListener != null) {
                            MyReleaseActivity.refreshListener.setRefresh();
                        }
                        if (MyFragment.refreshListener!=null){
                            MyFragment.refreshListener.setRefresh();
                        }
                    }
                }).execute();
            }
        });
        // Take-down confirms first, then sends amend code "4", the status of the case that offers
        // relist and delete.
        holder.tv_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SignOutDialog(context, "确认下架？") {
                    @Override
                    public void onSubmit() {
                        new PostInformationAmend(data.uid, data.id, "4", new AsyCallBack() {

                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                if (MyReleaseActivity.refreshListener != null) {
                                    MyReleaseActivity.refreshListener.setRefresh();
                                }
                                if (MyFragment.refreshListener!=null){
                                    MyFragment.refreshListener.setRefresh();
                                }
                            }
                        }).execute();
                    }

                    @Override
                    public void onCancel() {

                    }
                }.show();
            }
        });
        holder.tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm-complete sends the record's indent_user along with uid and id, with no
                // confirmation dialog.
                new PostInformationConfirm(data.uid, data.id, data.indent_user, new AsyCallBack() {

                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        if (MyReleaseActivity.refreshListener != null) {
                            MyReleaseActivity.refreshListener.setRefresh();
                        }
                        if (MyFragment.refreshListener!=null){
                            MyFragment.refreshListener.setRefresh();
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

        // When the stored user id is empty, only a login prompt toast is shown. Otherwise the
        // details screen receives the record's own uid, while NewsAdapter passes the stored user
        // id instead.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    UtilToast.show("请先登录账号");
                } else {
                    context.startActivity(new Intent(context, InformationDetailsActivity.class).putExtra("uid", data.uid).putExtra("id", data.id));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated row so every later bind can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView tv_title;
        private TextView tv_money;
        private RelativeLayout ll;
        private TextView tv_status;
        /**
         * tv is only a label for the completed or in-progress text; no click listener is set on
         * it.
         */
        private TextView tv_wancheng,tv_xiajia,tv_shangjia,tv_del,tv;


        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_money = itemView.findViewById(R.id.tv_money);
            ll = itemView.findViewById(R.id.ll);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_wancheng = itemView.findViewById(R.id.tv_wancheng);
            tv_xiajia = itemView.findViewById(R.id.tv_xiajia);
            tv_shangjia = itemView.findViewById(R.id.tv_shangjia);
            tv_del = itemView.findViewById(R.id.tv_del);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
