/*
 * Lists information entries returned by a search, showing title, address, image, time, and a price
 * area that is hidden for a zero amount. Tapping a row opens the detail screen for that entry, but
 * only when a user id is stored in preferences. Otherwise it shows a login prompt toast.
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
import com.lc.qisen.bean.InformationData;
import com.lc.qisen.utils.MoneyUtils;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchAdapter extends RecyclerView.Adapter<AddressSearchAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial empty list with the caller's list, so the adapter
     * shows the caller's list directly.
     */
    public  List<InformationData> list = new ArrayList<>();
    public  Context context;

    public AddressSearchAdapter(Context context, List<InformationData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AddressSearchAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_search, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        AddressSearchAdapter.ViewHolder holder = new AddressSearchAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AddressSearchAdapter.ViewHolder holder, final int position) {
        final InformationData data = list.get(position);
        holder.tv_title.setText(data.title);
        holder.tv_address.setText(data.address);
        // pic is handed to the Fresco drawee as a URI string, and Fresco loads the image
        // asynchronously.
        holder.image.setImageURI(data.pic);
        holder.tv_time.setText(data.time);
        // This is an exact string compare, so only "0.00" hides the price: "0" or "0.0" would
        // still be shown. INVISIBLE keeps the area's space, so rows stay aligned.
        if (data.money.equals("0.00")){
            holder.ll_money.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_money.setText(MoneyUtils.setMoney(data.money));
            holder.ll_money.setVisibility(View.VISIBLE);
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored user id is treated as logged out. readUserId must not return
                // null here, since equals is called on its result.
                if (BaseApplication.basePreferences.readUserId().equals("")){
                    UtilToast.show("请先登录");
                }else {
                    // The detail screen receives both the current user id ("uid") and the entry id
                    // ("id").
                    context.startActivity(new Intent(context, InformationDetailsActivity.class).putExtra("uid", BaseApplication.basePreferences.readUserId()).putExtra("id",data.id));

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Caches the row's views once per inflated row so binding does not call findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_title;
        private TextView tv_address;
        private TextView tv_money;
        private TextView tv_time;
        private SimpleDraweeView image;
        private LinearLayout ll;
        private LinearLayout ll_money;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_time = itemView.findViewById(R.id.tv_time);
            image = itemView.findViewById(R.id.image);
            ll = itemView.findViewById(R.id.ll);
            ll_money = itemView.findViewById(R.id.ll_money);
        }
    }
}
