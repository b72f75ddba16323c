/*
 * Shows the user's published items (ReleaseBean) as rows with cover, title, price, a status line
 * and the buttons that status allows. Take-down asks for confirmation, then sends
 * PostInformationAmend with "4". Relisting sends the same request with "2" and no dialog. Deletion
 * confirms, then sends InformationDelPost. The completion button sends PostInformationConfirm with
 * the item's indent_user. After any successful request, the static refresh listeners of both
 * MyPtReleaseActivity and MyFragment are called when set, so both screens reload. Tapping a row
 * opens InformationDetailsActivity, but only when a user id is stored.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.InformationDetailsActivity;
import com.lc.qisen.activity.MyPtReleaseActivity;
import com.lc.qisen.bean.ReleaseBean;
import com.lc.qisen.conn.InformationDelPost;
import com.lc.qisen.conn.PostInformationAmend;
import com.lc.qisen.conn.PostInformationConfirm;
import com.lc.qisen.dialog.SignOutDialog;
import com.lc.qisen.fragment.MyFragment;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class MyPtReleaseAdapter extends RecyclerView.Adapter<MyPtReleaseAdapter.ViewHolder> {
    public Context context;
    public List<ReleaseBean> list;
    private boolean isGone=false;

    /**
     * Stores the flag and calls notifyDataSetChanged, so every visible row is bound again.
     */
    public void setGone(boolean gone) {
        isGone = gone;
        notifyDataSetChanged();
    }

    public String id;
    public MyPtReleaseAdapter(Context context, List<ReleaseBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Same as the two-argument constructor, but also keeps the given id in the public id field.
     */
    public MyPtReleaseAdapter(Context context, List<ReleaseBean> list,String id) {
        this.context = context;
        this.list = list;
        this.id=id;
    }
    /**
     * Replaces the reference rather than copying into it, so later changes to the caller's old
     * list no longer show. Then rebinds all rows.
     */
    public void setList(List<ReleaseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the RecyclerView does not supply layout params to the item root's
        // width and height attributes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_release, null);
        MyPtReleaseAdapter.ViewHolder viewHolder = new MyPtReleaseAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Hidden on every bind before anything else, so it never shows in this list.
        holder.ll_sj.setVisibility(View.GONE);
        ReleaseBean data = list.get(position);
        // SimpleDraweeView loads the cover string as an image URI.
        holder.image.setImageURI(data.cover);
        holder.tv_title.setText(data.title);
        // Prefixes the raw money string with the yuan sign. No number formatting is applied.
        holder.tv_money.setText("￥"+data.money);

        // Only statuses "2" (published) and "4" (taken down) show buttons; any other status shows
        // none. "2" offers take-down; "4" offers relist and delete. status must be non-null.
        if (data.status.equals("2")) {
            holder.tv_status.setText("状态：发布中");
            holder.tv.setVisibility(View.GONE);
            holder.tv_shangjia.setVisibility(View.GONE);
            holder.tv_xiajia.setVisibility(View.VISIBLE);
            holder.tv_wancheng.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.GONE);

        }else if (data.status.equals("4")) {
            holder.tv_status.setText("状态：已下架");
            holder.tv.setVisibility(View.GONE);
            holder.tv_shangjia.setVisibility(View.VISIBLE);
            holder.tv_xiajia.setVisibility(View.GONE);
            holder.tv_wancheng.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.VISIBLE);
        }else {
            // Clears the status text as well as every button, so a recycled row does not keep the
            // previous item's label.
            holder.tv_status.setText("");
            holder.tv.setVisibility(View.GONE);
            holder.tv_shangjia.setVisibility(View.GONE);
            holder.tv_xiajia.setVisibility(View.GONE);
            holder.tv_wancheng.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.GONE);
        }

        //删除
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SignOutDialog(context, "确认删除？") {
                    @Override
                    public void onSubmit() {
                        // Deletion sends both the owner's uid and the item's id, and only after
                        // the dialog's submit.
                        new InformationDelPost(data.uid,data.id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                // Both listeners are static and may be null. Each is checked
                                // separately, so one screen reloads even if the other is not
                                // listening.
                                if (MyPtReleaseActivity.refreshListener != null) {
                                    MyPtReleaseActivity.refreshListener.setRefresh();
                                }
                                if (MyFragment.refreshListener != null) {
                                    MyFragment.refreshListener.setRefresh();
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                // onEnd shows the server's message. The relist and take-down
                                // requests below have no onEnd override, so those requests show no
                                // toast.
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

        //上架
        holder.tv_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Relisting sends status "2", the same value the bind treats as published, and
                    // runs at once without a confirmation dialog.
                    new PostInformationAmend(data.uid,data.id,"2", new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            if (MyPtReleaseActivity.refreshListener != null) {
                                MyPtReleaseActivity.refreshListener.setRefresh();
                            }
                            if (MyFragment.refreshListener != null) {
                                MyFragment.refreshListener.setRefresh();
                            }
                        }
                    }).execute();
            }
        });
        //下架
        holder.tv_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SignOutDialog(context, "确认下架？") {
                    @Override
                    public void onSubmit() {
                        // Take-down sends status "4", matching the bind's taken-down branch, so
                        // after the refresh this row shows relist and delete.
                        new PostInformationAmend(data.uid,data.id,"4", new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                if (MyPtReleaseActivity.refreshListener != null) {
                                    MyPtReleaseActivity.refreshListener.setRefresh();
                                }
                                if (MyFragment.refreshListener != null) {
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
        //完成
        holder.tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes indent_user as a third argument alongside uid and id, and toasts the
                // server message from onEnd like deletion.
                new PostInformationConfirm(data.uid,data.id,data.indent_user, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        if (MyPtReleaseActivity.refreshListener != null) {
                            MyPtReleaseActivity.refreshListener.setRefresh();
                        }
                        if (MyFragment.refreshListener != null) {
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




        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored user id counts as not logged in and shows a login prompt instead
                // of opening details. readUserId must not return null here.
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    UtilToast.show("请先登录账号");
                } else {
                    // Details are keyed by both uid and id, the same pair the delete and amend
                    // requests use.
                    context.startActivity(new Intent(context, InformationDetailsActivity.class)
                            .putExtra("uid", data.uid)
                            .putExtra("id", data.id));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // list must be non-null, including any list passed to setList.
        return list.size();
    }

    /**
     * Looks up each child once per inflated row, so binds reuse the references instead of
     * searching by id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView tv_title;
        private TextView tv_money;
        private RelativeLayout ll;
        private TextView tv_status;
        private TextView tv_wancheng;
        private TextView tv_xiajia;
        private TextView tv_shangjia;
        private TextView tv_del;
        private TextView tv;
        private LinearLayout ll_sj;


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
            ll_sj = itemView.findViewById(R.id.ll_sj);

        }
    }


}
