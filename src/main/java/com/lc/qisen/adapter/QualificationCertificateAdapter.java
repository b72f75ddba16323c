/*
 * Lists certificate groups, each row showing a group title above a nested two-column grid of that
 * group's pictures. Binding a row builds a fresh vertical GridLayoutManager and a fresh
 * QualificationCertificateTowAdapter for data.picLists and attaches both to the row's inner
 * RecyclerView, so the inner list is rebuilt on every bind.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.conn.PostMineCertificate;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class QualificationCertificateAdapter extends RecyclerView.Adapter<QualificationCertificateAdapter.ViewHolder>{
    public Context context;
    /**
     * The constructor replaces this empty ArrayList with the caller's list and keeps that list by
     * reference, so later changes to it need a notify call to appear.
     */
    public List<PostMineCertificate.DataList> list = new ArrayList<>();
    public QualificationCertificateAdapter(Context context, List<PostMineCertificate.DataList> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public QualificationCertificateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qualification_certificate_title, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        QualificationCertificateAdapter.ViewHolder viewHolder = new QualificationCertificateAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(QualificationCertificateAdapter.ViewHolder holder, final int position) {
        final PostMineCertificate.DataList data = list.get(position);
        holder.tv_title.setText(data.title);
        // A span count of 2 puts two pictures in each grid row; for example, five pictures fill
        // three rows, and the last row holds one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.view_recycler.setLayoutManager(gridLayoutManager);
        QualificationCertificateTowAdapter qualificationCertificateTowAdapter = new QualificationCertificateTowAdapter(context, data.picLists);
        holder.view_recycler.setAdapter(qualificationCertificateTowAdapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The constructor also assigns this field with findViewById, so the field is set whether
         * or not the annotation is processed.
         */
        @BoundView(R.id.view_recycler)
        private RecyclerView view_recycler;
        private TextView tv_title ;
        public ViewHolder(View itemView) {
            super(itemView);
            view_recycler = itemView.findViewById(R.id.view_recycler);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
