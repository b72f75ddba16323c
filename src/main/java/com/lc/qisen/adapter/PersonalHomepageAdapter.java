/*
 * Shows the news items on a user's homepage: cover, address, title, time and, when positive, a
 * money amount. A row tap opens InformationDetailsActivity with the logged-in user's id and the
 * item's id, or shows a login-prompt toast when no user id is stored.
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
import com.lc.qisen.activity.InformationDetailsActivity;
import com.lc.qisen.conn.PostFriendPersonal;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomepageAdapter extends RecyclerView.Adapter<PersonalHomepageAdapter.ViewHolder> {
    public List<PostFriendPersonal.NewsList> list = new ArrayList<>();
    public Context context;

    public PersonalHomepageAdapter(Context context, List<PostFriendPersonal.NewsList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, and with a null parent, so
        // the row root's layout attributes are not applied.
        View view = LayoutInflater.from(context).inflate( R.layout.item_address_search,null );
        ViewGroup viewGroup = (ViewGroup) view;
        ScaleScreenHelperFactory.getInstance().loadViewGroup(viewGroup);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostFriendPersonal.NewsList newsList = list.get(position);

        holder.image.setImageURI(newsList.cover);
        holder.tv_address.setText(newsList.address);
        holder.tv_title.setText(newsList.title);
        holder.tv_time.setText(newsList.create_time);

        // money is parsed as a number: "0" or "-3" hides the amount and "12.5" shows it, while a
        // null or non-numeric value throws. Both branches set visibility, so a recycled row that
        // hid the amount shows it again when needed; INVISIBLE keeps the block's space in the
        // layout.
        if (Double.valueOf(newsList.money) <= 0.0 ){
            holder.ll_money.setVisibility(View.INVISIBLE);
        }else {
            holder.ll_money.setVisibility(View.VISIBLE);
            holder.tv_money.setText(newsList.money);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    UtilToast.show("请先登录账号");
                } else {
                    // The logged-in user's id goes out as uid and the news item's id as id.
                    context.startActivity(new Intent(context, InformationDetailsActivity.class)
                            .putExtra("uid", BaseApplication.basePreferences.readUserId()).putExtra("id", newsList.id));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the row's views once per inflated row; ll is the tap target and ll_money wraps the
     * amount.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_address;
        private TextView tv_money;
        private TextView tv_time;
        private SimpleDraweeView image;
        private LinearLayout ll;
        private LinearLayout ll_money;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById( R.id.tv_title );
            tv_address = itemView.findViewById( R.id.tv_address );
            tv_money = itemView.findViewById( R.id.tv_money );
            tv_time = itemView.findViewById( R.id.tv_time );
            image = itemView.findViewById( R.id.image );
            ll = itemView.findViewById( R.id.ll );
            ll_money = itemView.findViewById( R.id.ll_money );
        }
    }
}
