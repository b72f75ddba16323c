/*
 * A RecyclerView adapter lists share options, and each row shows a ShareBean's icon as its
 * background and its name as text. Taps on a row's container go by position to an optional
 * OnItemClickedListener. The adapter keeps the list reference it is given, so replace changes that
 * same list in place.
 */
package com.lc.qisen.eshare;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    Activity activity;
    List<ShareBean> list;
    public OnItemClickedListener onItemClickedListener;
    LayoutInflater inflater;

    public ShareAdapter(Activity activity, List<ShareBean> list) {
        this.activity = activity;
        this.list = list;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public ShareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root is cast to ViewGroup, so the share_item layout must have a ViewGroup
        // as its root.
        return new ShareAdapter.ViewHolder(
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) inflater.inflate(R.layout.share_item, null)));
    }

    @Override
    public void onBindViewHolder(ShareAdapter.ViewHolder holder, int position) {
        holder.shareImg.setBackground(activity.getResources().getDrawable(list.get(position).shareImg));
        holder.shareText.setText(list.get(position).shareName);
        // The Listener is stored nowhere and registers itself on the container, which replaces any
        // listener a recycled holder had, so the position it reports is the row just bound.
        new Listener(holder.container, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public ShareBean getItem(int position) {
        return list.get(position);
    }

    public static interface OnItemClickedListener {
        void onItemClicked(int position);
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    private class Listener implements View.OnClickListener {
        private ViewGroup viewGroup;
        int position;

        public Listener(ViewGroup viewGroup, int position) {
            this.viewGroup = viewGroup;
            this.position = position;
            this.viewGroup.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps made before a listener is set are ignored.
            if (onItemClickedListener != null)
                onItemClickedListener.onItemClicked(position);
        }
    }

    public void replace(List<ShareBean> newList) {
        // When newList is the adapter's own list, clearing first would empty both, so the copy is
        // skipped and only the refresh runs.
        if (list != newList) {
            list.clear();
            list.addAll(newList);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView shareImg;
        protected TextView shareText;
        protected LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            shareImg = itemView.findViewById(R.id.share_img);
            shareText = itemView.findViewById(R.id.share_text);
            container = itemView.findViewById(R.id.container);
        }
    }
}
