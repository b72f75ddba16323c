/*
 * Lists courier names. A tap passes the name to ImmediateDeliveryActivity through its static
 * refreshListener and closes LogisticsActivity through the application object. The adapter only
 * reads the list.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.ImmediateDeliveryActivity;
import com.lc.qisen.activity.LogisticsActivity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Courier company names. Tapping one hands it to the shipping screen and closes the list.
 */
public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> {

    public Context context;
    public List<String> list;

    public LogisticsAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LogisticsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LogisticsAdapter.ViewHolder holder, int position) {
        // Final so the click handler captures this row's name.
        final String name = list.get(position);
        holder.tv_name.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the name is lost, but the list still closes.
                if (ImmediateDeliveryActivity.refreshListener != null) {
                    ImmediateDeliveryActivity.refreshListener.setRefresh(name);
                }
                // The screen is closed by class through BaseApplication, so the adapter needs no
                // reference to that activity.
                BaseApplication.INSTANCE.finishActivity(LogisticsActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
