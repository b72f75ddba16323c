package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * The pictures of one certificate, from their URLs, for the two-column grid of its section.
 */
public class QualificationCertificateTowAdapter extends RecyclerView.Adapter<QualificationCertificateTowAdapter.ViewHolder> {

    public Context context;
    public List<String> list;

    public QualificationCertificateTowAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public QualificationCertificateTowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qualification_certificate_tow, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QualificationCertificateTowAdapter.ViewHolder holder, int position) {
        holder.image.setImageURI(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
