/*
 * Shows followed users with a sex icon, following and follower counts, avatar and name. Each row
 * has two tap targets: one opens PersonalHomepageActivity for the user, the other starts a RongIM
 * private chat, and both need a stored user id or else show a login-prompt toast. It inflates
 * item_search_personal, the same layout PersonalAdapter uses, but binds other views in it.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.PersonalHomepageActivity;
import com.lc.qisen.conn.PostFriendGetList;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class PersonalFollowAdapter extends RecyclerView.Adapter<PersonalFollowAdapter.ViewHolder> {
    /**
     * The constructor always replaces this empty ArrayList with its argument, so the list in use
     * is the caller's, null included.
     */
    public List<PostFriendGetList.DataList> list = new ArrayList<>();
    public Context context;

    public PersonalFollowAdapter(Context context, List<PostFriendGetList.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_personal, null);
        ViewGroup viewGroup = (ViewGroup) view;
        ScaleScreenHelperFactory.getInstance().loadViewGroup(viewGroup);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostFriendGetList.DataList dataList = list.get(position);

        // A sex value of 1 picks person_nan; every other value, 0 included, picks person_nv.
        holder.iv_sex.setImageResource(list.get(position).sex == 1 ? R.mipmap.person_nan : R.mipmap.person_nv);
        holder.tv_follow.setText("关注："+list.get(position).guanzhu);
        holder.tv_fans.setText("粉丝："+list.get(position).fensi);
        holder.image.setImageURI(dataList.avatar);
        holder.tv_name.setText(dataList.name);

        //前往个人主页
        holder.rl_go_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    UtilToast.show("请先登录账号");
                } else {
                    // The numeric id is turned into a string with + "", so id 42 is sent as "42"
                    // under user_id.
                    context.startActivity(new Intent(context, PersonalHomepageActivity.class)
                            .putExtra("user_id", dataList.id + ""));
                }
            }
        });

        //发消息
        holder.rl_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    UtilToast.show("请先登录账号");
                } else {
                    // Uses the same string form of the id as the homepage extra, with the user's
                    // name passed along for the chat.
                    goChat(dataList.id + "",dataList.name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 前往聊天
     */
    private void goChat(String id,String name) {
        // Hands the target id and name to RongIM, which opens its private chat screen from this
        // adapter's context.
        RongIM.getInstance().startPrivateChat(context, id, name);
    }


    /**
     * Looks up the rl_go_page and rl_message tap targets and the sex icon, which PersonalAdapter
     * does not bind in the same layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView tv_name;
        private TextView tv_follow;
        private TextView tv_fans;
        RelativeLayout rl_go_page;
        RelativeLayout rl_message;
        private ImageView iv_sex;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById( R.id.image );
            tv_name = itemView.findViewById( R.id.tv_name );
            tv_follow = itemView.findViewById( R.id.tv_follow );
            tv_fans = itemView.findViewById( R.id.tv_fans );
            rl_go_page = itemView.findViewById( R.id.rl_go_page );
            rl_message = itemView.findViewById( R.id.rl_message );
            iv_sex = itemView.findViewById( R.id.iv_sex );
        }
    }
}
