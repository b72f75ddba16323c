/*
 * Shows home-feed information items from a list of InformationData, one item_home row each, with
 * image, title, type, time and address. The type1 code picks a badge. "1" gets the
 * plain-information badge with the reward line hidden. Any other value gets the errand badge, plus
 * a reward line when the money is positive. Tapping a row opens InformationDetailsActivity for
 * that item.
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
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 首页资讯
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    public Context context;
    public List<InformationData> list;

    public NewsAdapter(Context context, List<InformationData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, null);
        // The inflated row is passed to the screen-scaling helper before the holder caches its
        // children.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener can capture it.
        final InformationData data = list.get(position);
        holder.image.setImageURI(data.pic);
        holder.tv_title.setText(data.title);
        holder.tv_type.setText(data.type);
        holder.tv_time.setText(data.time);
        holder.tv_address.setText(data.address);
        // type1 must be non-null; any value other than "1" falls to the errand branch.
        if (data.type1.equals("1")) {
            holder.tv_type1.setBackgroundResource(R.drawable.bg_212e39_8dp);
            holder.tv_type1.setText("普通信息");
            holder.tv_money.setVisibility(View.GONE);
            holder.tv_money.setText(null);
        } else {
            holder.tv_type1.setBackgroundResource(R.drawable.bg_fb3d3d_8dp);
            holder.tv_type1.setText("托人办事");
            holder.tv_money.setVisibility(View.VISIBLE);
            // isEmpty covers null and empty text before parseDouble runs, but non-empty money must
            // still be numeric. Example: "0" clears the text, while "15.5" shows the reward label
            // ending in ￥15.5.
            if (!TextUtils.isEmpty(data.money) && Double.parseDouble(data.money) > 0) {
                holder.tv_money.setText("赏金: ￥" + data.money);
            } else {
                // clear text left over from a recycled holder
                holder.tv_money.setText(null);
            }
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No login check here, unlike MyReleaseAdapter; the uid extra is the stored user
                // id, not a field of the item.
                context.startActivity(new Intent(context, InformationDetailsActivity.class)
                        .putExtra("uid", BaseApplication.basePreferences.readUserId())
                        .putExtra("id", data.id));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView tv_title;
        private TextView tv_type;
        private TextView tv_address;
        private TextView tv_time;
        private TextView tv_money;
        private LinearLayout ll;
        private TextView tv_type1;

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
