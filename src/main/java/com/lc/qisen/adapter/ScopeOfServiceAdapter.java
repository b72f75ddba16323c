/*
 * Lists the user's service items, each with a title, a price-per-unit line and a delete control.
 * Tapping delete sends PostMineDelRange for the item's id. Only when that request succeeds is the
 * item removed locally and the list rebound, and then the static MyDataActivity.refreshListener is
 * told to refresh if one is set.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.activity.MyDataActivity;
import com.lc.qisen.conn.PostMineDelRange;
import com.lc.qisen.conn.PostMineRange;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ScopeOfServiceAdapter extends RecyclerView.Adapter<ScopeOfServiceAdapter.ViewHolder>{
    public Context context;
    public List<PostMineRange.DataList> list;
    public ScopeOfServiceAdapter(Context context, List<PostMineRange.DataList> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public ScopeOfServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scope_of_service, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ScopeOfServiceAdapter.ViewHolder viewHolder = new ScopeOfServiceAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ScopeOfServiceAdapter.ViewHolder holder, final int position) {
        final PostMineRange.DataList data = list.get(position);
        holder.tv_title.setText(data.title);
        // Joins price and unit around a fixed currency suffix and a slash; for example, price 50
        // and unit hour give 50元/hour.
        holder.tv_con.setText(data.price+"元/"+data.unit);

        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // data is captured at this bind, so the request and the later removal refer to the
                // item shown when the tap happened, not to whatever that position holds later.
                new PostMineDelRange(data.id,new AsyCallBack(){
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        // Removes by object rather than by index, so the right entry goes even if
                        // other deletes finished first and shifted positions; the full rebind then
                        // refreshes every row.
                        list.remove(data);
                        notifyDataSetChanged();
                        if(MyDataActivity.refreshListener !=null){
                            MyDataActivity.refreshListener.setRefresh();
                        }
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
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
        private TextView tv_title, tv_con;
        private LinearLayout ll_del;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_con = itemView.findViewById(R.id.tv_con);
            ll_del = itemView.findViewById(R.id.ll_del);
        }
    }
}
