/*
 * Shows user search results: avatar, name, following and follower counts, and a line of service
 * areas joined from each user's title list. A row tap opens PersonalHomepageActivity with the
 * user's uid under user_id, but only when a user id is stored in preferences; otherwise a
 * login-prompt toast is shown.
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
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.PersonalHomepageActivity;
import com.lc.qisen.conn.PostFriendSearchMode;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class PersonalAdapter extends RecyclerView.Adapter<PersonalAdapter.ViewHolder> {
    public List<PostFriendSearchMode.DataList> list;
    public Context context;

    public PersonalAdapter(Context context, List<PostFriendSearchMode.DataList> list) {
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
        PostFriendSearchMode.DataList dataList = list.get(position);
        holder.image.setImageURI(dataList.avatar);
        holder.tv_name.setText(dataList.name);
        holder.tv_follow.setText("关注:"+dataList.guanzhu);
        holder.tv_fensi.setText("粉丝:"+dataList.fensi);

        String title = "";

        // This local list shadows the adapter's field of the same name for the rest of the method.
        List<String> list = dataList.title;

        if (list != null) {
            // Joins the titles with commas and no trailing separator: ["A", "B", "C"] becomes
            // "A,B,C" and a single title stays as it is; a null list leaves title as "".
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size()-1){
                    title = title + list.get(i);
                } else {
                    title = title + list.get(i) + ",";
                }

            }
        }

        // title is "" when the list is null or empty, and StringUtils.isEmpty on it decides
        // whether the placeholder or the joined areas follow the label.
        if (StringUtils.isEmpty(title)){
            holder.tvTitle.setText("服务范围：暂未填写");
        } else {
            holder.tvTitle.setText("服务范围：" + title);
        }

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id counts as not logged in; equals is called on
                // readUserId's result, so that result must not be null.
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    UtilToast.show("请先登录账号");
                } else {
                    context.startActivity(new Intent(context, PersonalHomepageActivity.class)
                            .putExtra("user_id", dataList.uid));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView tv_name;
        private TextView tv_follow;
        private TextView tv_fensi;
        private LinearLayout ll_item;
        private TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById( R.id.image );
            tv_name = itemView.findViewById( R.id.tv_name );
            tv_follow = itemView.findViewById( R.id.tv_follow );
            // The follower label is bound to the tv_fans id of item_search_personal.
            tv_fensi = itemView.findViewById( R.id.tv_fans );
            tvTitle = itemView.findViewById( R.id.tv_title );
            ll_item = itemView.findViewById( R.id.ll_item );
        }
    }
}
