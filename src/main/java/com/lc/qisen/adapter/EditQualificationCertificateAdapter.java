/*
 * Lists certificate groups, each with its title, a nested two-column grid of that group's pictures
 * and a delete control. Deleting sends a request carrying the group's id. Only the request's
 * success callback removes that group from the shared list and redraws, so the list changes only
 * after the server has accepted the delete.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.conn.PostMineCertificate;
import com.lc.qisen.conn.PostMineDelCertificate;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class EditQualificationCertificateAdapter extends RecyclerView.Adapter<EditQualificationCertificateAdapter.ViewHolder> {

    public Context context;
    public List<PostMineCertificate.DataList> list;

    public EditQualificationCertificateAdapter(Context context, List<PostMineCertificate.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public EditQualificationCertificateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_qualification_certificate_title, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        EditQualificationCertificateAdapter.ViewHolder viewHolder = new EditQualificationCertificateAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EditQualificationCertificateAdapter.ViewHolder holder, int position) {
        final PostMineCertificate.DataList data = list.get(position);
        holder.tv_title.setText(data.title);
        // A new grid manager and inner adapter are built on every bind, because a recycled holder
        // may still be showing another group's pictures. The inner adapter gets this group's
        // picLists.
        GridLayoutManager gridLayoutManager= new GridLayoutManager(context,2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // The nested grid is vertical with two columns, so four pictures fill two rows.
        holder.view_recycler.setLayoutManager(gridLayoutManager);
        QualificationCertificateTowAdapter adapter=new QualificationCertificateTowAdapter(context,data.picLists);
        holder.view_recycler.setAdapter(adapter);
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button captures the bean itself, not the position.
                new PostMineDelCertificate(data.id, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        // Removal is by object, not by index. If earlier rows were removed while
                        // this request was pending, the right entry is still found.
                        list.remove(data);
                        // A full redraw is used, so every row below the removed one is rebound and
                        // shifted up.
                        notifyDataSetChanged();
                    }
                }).execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView view_recycler;
        private TextView tv_title;
        private LinearLayout ll_del;
        public ViewHolder(View itemView) {
            super(itemView);
            view_recycler=itemView.findViewById(R.id.view_recycler);
            ll_del=itemView.findViewById(R.id.ll_del);
            tv_title=itemView.findViewById(R.id.tv_title);
        }
    }
}
