/*
 * Shows evaluations from PostEvaluateMyList.DataList in a RecyclerView, giving each row a name, an
 * avatar image and an evaluation badge. The evaluation code "1", "2" or "3" picks the badge's
 * icon, label and text color, which are written directly into the first two children of
 * ll_evaluation.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.conn.PostEvaluateMyList;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MyEvaluationAdapter extends RecyclerView.Adapter<MyEvaluationAdapter.ViewHolder> {
    public Context context;
    public List<PostEvaluateMyList.DataList> list;

    public MyEvaluationAdapter(Context context, List<PostEvaluateMyList.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_evaluation, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) newView);
        ViewHolder newViewHolder = new ViewHolder(newView);

        return newViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind reads one entry of the live list, and getItemCount returns its current size,
        // so changes to the list must be followed by an adapter notification.
        final PostEvaluateMyList.DataList data = list.get(position);
        holder.tv_name.setText(data.name);
        holder.image.setImageURI(data.avatar);
        // The badge is reached by child index, so ll_evaluation's layout must keep an ImageView at
        // index 0 and a TextView at index 1, or the casts throw ClassCastException. Colors are
        // parsed from hex strings with Color.parseColor.
        if (data.evaluation.equals("1")){
            holder.ll_evaluation.setVisibility(View.VISIBLE);
            ((ImageView)holder.ll_evaluation.getChildAt(0)).setBackgroundResource(R.mipmap.xypj_h);
            ((TextView)holder.ll_evaluation.getChildAt(1)).setText("好评");
            ((TextView)holder.ll_evaluation.getChildAt(1)).setTextColor(Color.parseColor("#24be4d"));
        }else if (data.evaluation.equals("2")){
            ((ImageView)holder.ll_evaluation.getChildAt(0)).setBackgroundResource(R.mipmap.xypj_z);
            ((TextView)holder.ll_evaluation.getChildAt(1)).setText("中评");
            ((TextView)holder.ll_evaluation.getChildAt(1)).setTextColor(Color.parseColor("#4481eb"));
        }else if (data.evaluation.equals("3")){
            ((ImageView)holder.ll_evaluation.getChildAt(0)).setBackgroundResource(R.mipmap.xypj_c);
            ((TextView)holder.ll_evaluation.getChildAt(1)).setText("差评");
            ((TextView)holder.ll_evaluation.getChildAt(1)).setTextColor(Color.parseColor("#ff252e"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView tv_name;
        private LinearLayout ll_evaluation;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and then reused on every bind.
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            ll_evaluation = itemView.findViewById(R.id.ll_evaluation);
        }
    }


}
