/*
 * Lists the user's donation posts from DonationBean records in a RecyclerView and lets some of
 * them be deleted. Two codes drive each row: status picks the review label and what a tap does,
 * and state picks the text in tv_status. Only status "2" opens ContributionsIssuedActivity for the
 * record, while "1" and "3" show a toast instead. Deletion goes through a confirmation dialog and
 * then a PostContributeDel request, and the row leaves the shared list only in that request's
 * success callback.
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
import com.lc.qisen.activity.ContributionsIssuedActivity;
import com.lc.qisen.bean.DonationBean;
import com.lc.qisen.conn.PostContributeDel;
import com.lc.qisen.dialog.SignOutDialog;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MyDonationAdapter extends RecyclerView.Adapter<MyDonationAdapter.ViewHolder> {
    public Context context;
    public List<DonationBean> list;

    public MyDonationAdapter(Context context, List<DonationBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // As in the other adapters, the row is inflated without a parent and then scaled before
        // its views are looked up.
        View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_donation, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) newView);
        ViewHolder newViewHolder = new ViewHolder(newView);

        return newViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DonationBean data = list.get(position);
        holder.image.setImageURI(data.pic);
        holder.tv_title.setText(data.title);
        holder.tv_num.setText(data.num);
        holder.tv_time.setText(data.time);
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status value other than "1", "2" or "3" makes a tap do nothing.
                if (data.status.equals("2")){
                    context.startActivity(new Intent(context, ContributionsIssuedActivity.class).putExtra("id",data.id));}
                else if (data.status.equals("1")){
                    UtilToast.show("审核中..");
                }else if (data.status.equals("3")){
                    UtilToast.show("审核未通过");
                }
            }
        });
        // Both views are reset to GONE before the status branches because holders are recycled.
        // Only status "1" or "3" turns the state label back on, and only "3" shows the delete
        // button.
        holder.tv_state.setVisibility(View.GONE);
        holder.ll_del.setVisibility(View.GONE);
        if (data.status.equals("1")){
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText("审核中");
        }else if (data.status.equals("3")){
            holder.ll_del.setVisibility(View.VISIBLE);
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText("审核未通过");
        }
        if (data.state.equals("1")){
            holder.tv_status.setText("进行中");
        }else if (data.state.equals("2")){
            holder.tv_status.setText("已结束");
        }else if (data.state.equals("3")){
            holder.tv_status.setText("未开始");
        }
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog sends the request only on submit; onCancel leaves the row and the
                // list untouched.
                new SignOutDialog(context,"确定要删除"){

                    @Override
                    public void onSubmit() {
                        // The record is deleted by its id; execute starts the request, and the
                        // callbacks below update the adapter and show the result.
                        new PostContributeDel(data.id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object object) throws Exception {
                                super.onSuccess(toast, type, object);
                                // The row is removed only after the server reports success. It is
                                // looked up by item, not by the position captured at bind time.
                                list.remove(data);
                                MyDonationAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                // The message text passed to onEnd is shown as a toast.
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
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView tv_title, tv_num, tv_time,tv_state,tv_status;
        private LinearLayout ll,ll_del;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_time = itemView.findViewById(R.id.tv_time);
            ll = itemView.findViewById(R.id.ll);
            ll_del = itemView.findViewById(R.id.ll_del);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }


}
