/*
 * Renders a feed of posts, showing the author's avatar, name and busy/idle status, the post's
 * title, address, creation time, money and cover image. Tapping the avatar opens the author's
 * profile. Tapping the card opens the post details. Both taps first check the stored user id and
 * show a "please log in first" toast instead when it is empty. The list is shared with the caller
 * and only read here.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.InformationDetailsActivity;
import com.lc.qisen.activity.PersonalHomepageActivity;
import com.lc.qisen.conn.PostFriendIndex;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ViewHolder> {

    public Context context;
    public List<PostFriendIndex.DataList> list;

    public FriendAdapter(Context context, List<PostFriendIndex.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public FriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        FriendAdapter.ViewHolder viewHolder = new FriendAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FriendAdapter.ViewHolder holder, int position) {
        final PostFriendIndex.DataList data = list.get(position);
        holder.tv_name.setText(data.name);
        // State "1" shows the idle label and any other value shows the busy label. Both branches
        // hide ll_manglu and show tv_kongxian, so in this adapter the status always appears as the
        // coloured text.
        if (data.state.equals("1")){
            holder.tv_kongxian.setText(" ● 空闲");
            // Color.parseColor takes the "#RRGGBB" string and returns the packed colour int that
            // setTextColor expects.
            holder.tv_kongxian.setTextColor(Color.parseColor("#1bb434"));
            holder.ll_manglu.setVisibility(View.GONE);
            holder.tv_kongxian.setVisibility(View.VISIBLE);
        }else {
            holder.tv_kongxian.setText(" ● 忙碌");
            holder.tv_kongxian.setTextColor(Color.parseColor("#e54240"));
            holder.ll_manglu.setVisibility(View.GONE);
            holder.tv_kongxian.setVisibility(View.VISIBLE);
        }
        holder.tv_title.setText(data.title);
        holder.tv_address.setText(data.address);
        // The creation time goes into tv_times, while tv_time is hidden on every bind.
        holder.tv_times.setText(data.create_time);
        holder.tv_time.setVisibility(View.GONE);
        holder.tv_money.setText(data.money);
        // INVISIBLE, not GONE, keeps the money area's space, so rows with and without an amount
        // stay aligned. The amounts "0", "0.00" and "" hide it. An amount such as "12.50" shows
        // it.
        if(data.money.equals("0")||data.money.equals("0.00")||data.money.equals("")){
            holder.ll_money.setVisibility(View.INVISIBLE);
        }else{
            holder.ll_money.setVisibility(View.VISIBLE);
        }

        // Both images are loaded from the avatar and cover URI strings through Fresco's
        // SimpleDraweeView.
        holder.iv_face.setImageURI(data.avatar);
        holder.image.setImageURI(data.cover);
        holder.iv_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id is treated as logged out. Otherwise the author's profile
                // opens, with the post's uid passed as the "user_id" extra.
                if(BaseApplication.basePreferences.readUserId().equals("")){
                    UtilToast.show("请先登录账号");
                }else {
                    context.startActivity(new Intent(context, PersonalHomepageActivity.class).putExtra("user_id",data.uid));
                }
            }
        });
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same login check as the avatar tap. It is repeated because each
                // listener reads the preference at tap time, not at bind time.
                if(BaseApplication.basePreferences.readUserId().equals("")){
                    UtilToast.show("请先登录账号");
                }else {
                    // The details screen receives two extras: "uid" is the viewer's own id, read
                    // from preferences, and "id" is the post's id.
                    context.startActivity(new Intent(context, InformationDetailsActivity.class)
                            .putExtra("uid",BaseApplication.basePreferences.readUserId())
                            .putExtra("id",data.id));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_kongxian;
        private TextView tv_title;
        private TextView tv_times;
        private TextView tv_address;
        private TextView tv_time;
        private TextView tv_money;
        private LinearLayout ll_money;
        private LinearLayout ll;
        private LinearLayout ll_manglu;
        private SimpleDraweeView iv_face,image;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_face=itemView.findViewById(R.id.iv_face);
            image=itemView.findViewById(R.id.image);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_times=itemView.findViewById(R.id.tv_times);
            tv_address=itemView.findViewById(R.id.tv_address);
            tv_money=itemView.findViewById(R.id.tv_money);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_kongxian=itemView.findViewById(R.id.tv_kongxian);
            ll_manglu=itemView.findViewById(R.id.ll_manglu);
            ll=itemView.findViewById(R.id.ll);
            ll_money=itemView.findViewById(R.id.ll_money);
        }
    }
}
