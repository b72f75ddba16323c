/*
 * Lists reputation entries, one per PostEvaluateIndex.DataList, each with an avatar and name and
 * either a button to leave an evaluation or the evaluation already given. The evaluate field
 * chooses the mode: "1" shows the button, and "2" shows the rating block, whose icon, label and
 * colour come from evaluation. Tapping the button starts ImmediateEvaluationActivity with the
 * row's indent_id and shop_id.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lc.qisen.activity.ImmediateEvaluationActivity;
import com.lc.qisen.conn.PostEvaluateIndex;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ReputationEvaluationAdapter extends RecyclerView.Adapter<ReputationEvaluationAdapter.ViewHolder>{
    public Context context;
    public List<PostEvaluateIndex.DataList> list;
    public ReputationEvaluationAdapter(Context context, List<PostEvaluateIndex.DataList> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public ReputationEvaluationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reputation_evaluation, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ReputationEvaluationAdapter.ViewHolder viewHolder = new ReputationEvaluationAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReputationEvaluationAdapter.ViewHolder holder, final int position) {
        final PostEvaluateIndex.DataList data = list.get(position);
        holder.image.setImageURI(data.avatar);
        holder.tv_name.setText(data.name);
        // equals is called on evaluate, so it must not be null. A value other than "1" or "2"
        // changes neither visibility and leaves whatever a recycled holder last showed.
        if(data.evaluate.equals("1")){
            holder.tv_personal.setVisibility(View.VISIBLE);
            holder.ll_eval.setVisibility(View.GONE);
        }else if(data.evaluate.equals("2")){
            holder.tv_personal.setVisibility(View.GONE);
            holder.ll_eval.setVisibility(View.VISIBLE);

            // evaluation selects one of three sets of icon, text and colour. Only the "1" branch
            // also sets ll_evaluation visible; the "2" and "3" branches change icon and text only,
            // and any other value leaves the block as it was.
            if(data.evaluation.equals("1")){
                // ll_evaluation's first child must be an ImageView and its second a TextView, or
                // these casts throw ClassCastException.
                holder.ll_evaluation .setVisibility(View.VISIBLE);
                ((ImageView)holder.ll_evaluation.getChildAt(0)).setBackgroundResource(R.mipmap.xypj_h);
                ((TextView)holder.ll_evaluation.getChildAt(1)).setText("好评");
                ((TextView)holder.ll_evaluation.getChildAt(1)).setTextColor(Color.parseColor("#24be4d"));
            }else if(data.evaluation.equals("2")){
                ((ImageView)holder.ll_evaluation.getChildAt(0)).setBackgroundResource(R.mipmap.xypj_z);
                ((TextView)holder.ll_evaluation.getChildAt(1)).setText("中评");
                ((TextView)holder.ll_evaluation.getChildAt(1)).setTextColor(Color.parseColor("#4481eb"));
            }else if(data.evaluation.equals("3")){
                ((ImageView)holder.ll_evaluation.getChildAt(0)).setBackgroundResource(R.mipmap.xypj_c);
                ((TextView)holder.ll_evaluation.getChildAt(1)).setText("差评");
                ((TextView)holder.ll_evaluation.getChildAt(1)).setTextColor(Color.parseColor("#ff252e"));
            }
        }

        // The listener is attached on every bind, even when tv_personal is hidden; a hidden view
        // cannot be tapped, so the listener can fire only while the button is shown.
        holder.tv_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras pair public_id with indent_id and eva_id with shop_id, and type is
                // the fixed string "2".
                context.startActivity(new Intent(context, ImmediateEvaluationActivity.class)
                        .putExtra("public_id", data.indent_id)
                        .putExtra("eva_id", data.shop_id)
                        .putExtra("type","2"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_personal, tv_evaluation;
        private LinearLayout ll_evaluation,ll_eval;
        private SimpleDraweeView image;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_personal = itemView.findViewById(R.id.tv_personal);
            tv_evaluation = itemView.findViewById(R.id.tv_evaluation);
            ll_evaluation = itemView.findViewById(R.id.ll_evaluation);
            ll_eval = itemView.findViewById(R.id.ll_eval);
        }
    }
}
