/*
 * Shows donation search results, each with image, title, a number field and time. Tapping a row
 * opens the donation detail screen for that entry. The adapter shows the caller's list directly
 * and does no filtering or sorting.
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
import com.lc.qisen.activity.DonationDetailsActivity;
import com.lc.qisen.bean.DonationBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class DonationAdapter extends RecyclerView.Adapter<DonationAdapter.ViewHolder> {

    public List<DonationBean> list;


    public DonationAdapter(Context context, List<DonationBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The constructor sets context, and it is used only to start the detail activity.
     */
    public Context context;

    @Override
    public DonationAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_donation, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        DonationAdapter.ViewHolder holder = new DonationAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DonationAdapter.ViewHolder holder, final int position) {
        final DonationBean data = list.get(position);
        holder.image.setImageURI(data.pic);
        holder.tv_title.setText(data.title);
        // num is passed straight to setText, and the text shown is whatever string the bean holds.
        holder.tv_num.setText(data.num);
        holder.tv_time.setText(data.time);
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the donation id is passed to the detail screen, under the extra key "id".
                context.startActivity(new Intent(context,DonationDetailsActivity.class).putExtra("id",data.id));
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
        private TextView tv_num;
        private TextView tv_time;
        private LinearLayout ll;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_time = itemView.findViewById(R.id.tv_time);
            ll = itemView.findViewById(R.id.ll);

        }
    }
}
