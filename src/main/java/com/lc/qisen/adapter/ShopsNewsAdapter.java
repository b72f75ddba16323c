/*
 * Shows one TextView per string in the list, inflated from item_shops_news and rescaled for the
 * screen. The rows have no click handling.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.qisen.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * One row of text per shop news entry.
 */
public class ShopsNewsAdapter extends RecyclerView.Adapter<ShopsNewsAdapter.ViewHolder> {

    public Context context;
    /**
     * Held by reference; updates appear after the owner notifies the adapter.
     */
    public List<String> list;

    public ShopsNewsAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ShopsNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shops_news, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopsNewsAdapter.ViewHolder holder, int position) {
        // Each string is shown as given.
        holder.tv_content.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
