/*
 * Binds InformationData records to feed cards in a RecyclerView, showing the image, title, type,
 * time and address. The type1 code picks one of two card styles: code 1 gets one badge and no
 * reward line, and any other value gets a second badge and a reward line that is filled only for a
 * positive amount. Tapping a card opens InformationDetailsActivity for the record's id, but only
 * when a user id is stored in BaseApplication.basePreferences; otherwise a toast asks the user to
 * log in.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.InformationDetailsActivity;
import com.lc.qisen.bean.InformationData;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    public Context context;
    public List<InformationData> list;

    public HomeAdapter(Context context, List<InformationData> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent and then scaled by the shared ScaleScreenHelper
        // instance before the holder looks up its child views.
        View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) newView);
        ViewHolder newViewHolder = new ViewHolder(newView);
        return newViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final InformationData data = list.get(position);
        holder.image.setImageURI(data.pic);
        holder.tv_title.setText(data.title);
        holder.tv_type.setText(data.type);
        // The raw time value goes through StringUtils.friendly_time and is not shown as received.
        holder.tv_time.setText(StringUtils.friendly_time(data.time));
        holder.tv_address.setText(data.address);
        // Any value other than "1" falls into the reward branch.
        if (data.type1.equals("1")){
            holder.tv_type1.setBackgroundResource(R.drawable.bg_212e39_8dp);
            holder.tv_type1.setText("普通信息");
            holder.tv_money.setVisibility(View.GONE);
            // The text is cleared because holders are recycled; without this, a card could keep
            // the reward text of an earlier item.
            holder.tv_money.setText(null);
        }else {
            holder.tv_type1.setBackgroundResource(R.drawable.bg_fb3d3d_8dp);
            holder.tv_type1.setText("托人办事");
            holder.tv_money.setVisibility(View.VISIBLE);
            // The reward line is emptied first so that a zero or missing amount leaves it blank
            // rather than showing a recycled value.
            holder.tv_money.setText(null);
            // Example: money "12.5" shows the prefixed amount, while "0" or an empty string leaves
            // the visible line blank. isEmpty is checked first, so parseDouble is never given an
            // empty string.
            if (!TextUtils.isEmpty(data.money) && Double.parseDouble(data.money)>0){
                holder.tv_money.setText("赏金: ￥" + data.money);
            }
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id is treated as not logged in.
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    UtilToast.show("请先登录");
                } else {
                    // Both the current user id (as uid) and the record id (as id) are passed to
                    // the details screen.
                    context.startActivity(new Intent(context, InformationDetailsActivity.class).putExtra("uid", BaseApplication.basePreferences.readUserId()).putExtra("id", data.id));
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
        private TextView tv_title,tv_type,tv_address,tv_time,tv_money,tv_type1;
        private LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_time = itemView.findViewById(R.id.tv_time);
            ll = itemView.findViewById(R.id.ll);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_type1 = itemView.findViewById(R.id.tv_type1);

        }
    }

    
}
