/*
 * Shows each local path in the list as a picture and forwards taps on its delete control to
 * DelListenner. The adapter itself never changes the list. The owner holds the list and must
 * update it and notify the adapter after a delete.
 */
package com.lc.qisen.activity.new_adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.io.File;
import java.util.List;

/**
 * The chosen local pictures in a row, each with a delete control that reports its position.
 */
public class ChoosePicAdapter extends RecyclerView.Adapter<ChoosePicAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list, held by reference and read on every bind and count, so any change must be
     * followed by a notify call.
     */
    private List<String> list;
    private DelListenner delListenner;

    public ChoosePicAdapter(Activity activity, List<String> list, DelListenner delListenner) {
        this.activity = activity;
        this.list = list;
        this.delListenner = delListenner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_choose_pic, parent, false);
        // The inflated row is rescaled for the screen before the holder looks up its views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each entry is a local file path, turned into a file URI for the image view.
        holder.iv_pic.setImageURI(Uri.fromFile(new File(list.get(position))));
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than bound time, so it stays right after
                // earlier rows are removed. It can be NO_POSITION (-1) while a change is pending.
                delListenner.del(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_pic;
        private TextView tv_del;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_del = itemView.findViewById(R.id.tv_del);
        }
    }

    /**
     * pos is an index into the list given to the constructor.
     */
    public interface DelListenner {
        void del(int pos);
    }
}
