/*
 * Lets the user rate a counterpart good, medium or bad, add text, and submit a credit evaluation.
 * Option clicks restyle the three layouts and set evaluation to "1", "2" or "3". Submit copies the
 * "type", "eva_id" and "public_id" extras, plus the rating and trimmed text, into the shared
 * request object and runs it. On success the reputation list is told to refresh and this screen
 * closes.
 */
package com.lc.qisen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostEvaluateEvaluation;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 信用立即评价
 */
public class ImmediateEvaluationActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_good)
    private LinearLayout ll_good;
    @BoundView(isClick = true, value = R.id.ll_medium)
    private LinearLayout ll_medium;
    @BoundView(isClick = true, value = R.id.ll_bad)
    private LinearLayout ll_bad;
    @BoundView(R.id.et_con)
    private TextView et_con;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    /**
     * Rating code sent on submit; onCreate selects the good option, so it is "1" unless the user
     * picks another.
     */
    private String evaluation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediate_evaluation);
        setTitleName("立即评价");
        // Calls the click handler directly so the screen opens with good highlighted and
        // evaluation already set.
        onClick(ll_good);
    }

    /**
     * Each option layout must hold an ImageView at child 0 and a TextView at child 1, or the casts
     * throw. Every option click, but not submit, first greys all three options.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_submit) {
            ((ImageView) ll_good.getChildAt(0)).setImageResource(R.mipmap.xypj_h1);
            ((ImageView) ll_medium.getChildAt(0)).setImageResource(R.mipmap.xypj_z1);
            ((ImageView) ll_bad.getChildAt(0)).setImageResource(R.mipmap.xypj_c1);
            ((TextView) ll_good.getChildAt(1)).setTextColor(getResources().getColor(R.color.c99));
            ((TextView) ll_medium.getChildAt(1)).setTextColor(getResources().getColor(R.color.c99));
            ((TextView) ll_bad.getChildAt(1)).setTextColor(getResources().getColor(R.color.c99));
        }
        // After the reset, only the tapped option gets its active icon and colour: green for good,
        // blue for medium, red for bad.
        switch (v.getId()) {
            case R.id.ll_good:
                evaluation = "1";
                ((ImageView) ll_good.getChildAt(0)).setImageResource(R.mipmap.xypj_h);
                ((TextView) ll_good.getChildAt(1)).setTextColor(Color.parseColor("#24be4d"));
                break;
            case R.id.ll_medium:
                evaluation = "2";
                ((ImageView) ll_medium.getChildAt(0)).setImageResource(R.mipmap.xypj_z);
                ((TextView) ll_medium.getChildAt(1)).setTextColor(Color.parseColor("#4481eb"));
                break;
            case R.id.ll_bad:
                evaluation = "3";
                ((ImageView) ll_bad.getChildAt(0)).setImageResource(R.mipmap.xypj_c);
                ((TextView) ll_bad.getChildAt(1)).setTextColor(Color.parseColor("#ff252e"));
                break;
            // The same request object serves every submit, with each field overwritten before
            // execute. The text may be empty and is sent as it is.
            case R.id.tv_submit:
                postEvaluateEvaluation.type = getIntent().getStringExtra("type");
                postEvaluateEvaluation.eva_id = getIntent().getStringExtra("eva_id");
                postEvaluateEvaluation.public_id = getIntent().getStringExtra("public_id");
                postEvaluateEvaluation.evaluation = evaluation;
                postEvaluateEvaluation.content = et_con.getText().toString().trim();
                postEvaluateEvaluation.execute();
                break;
        }

    }

    /**
     * 信用评价
     */
    private PostEvaluateEvaluation postEvaluateEvaluation = new PostEvaluateEvaluation(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object info) throws Exception {
            super.onSuccess(toast, type, info);
            // Refreshes the reputation list only if that screen has registered a listener.
            if (ReputationEvaluationActivity.refreshListener != null) {
                ReputationEvaluationActivity.refreshListener.setRefresh();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
}
