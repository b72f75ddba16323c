/*
 * Compound view that inflates a progress layout and places a count marker along three ascending
 * levels. setList shows the levels and the count, then sets llaa's left padding and rl_num's x
 * from where the count falls. The gap between the first and second level maps onto the first half
 * of rl, and the gap between the second and third onto the second half. The offsets come from rl's
 * measured width, so they are only meaningful after rl has been measured.
 */
package com.lc.qisen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.Collections;
import java.util.List;

public class MYProgressBar extends LinearLayout {
    private LinearLayout llaa;
    private RelativeLayout rl_num;
    private LinearLayout ll;
    private RelativeLayout rl;


    private TextView tv_num;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;

    public MYProgressBar(Context context) {
        super(context);
        initView();
    }

    public MYProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MYProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating into this attaches the layout's children to this view; the returned view is
        // this view itself, which is searched for the children below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_progressbar, this);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        tv_num = view.findViewById(R.id.tv_num);
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        rl = view.findViewById(R.id.rl);
        rl_num = view.findViewById(R.id.rl_num);
        llaa = view.findViewById(R.id.llaa);
    }

    int widthMode;
    int heightMode;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
    }

    public void setList(List<Integer> list, int count) {
        // Sorts the caller's list in place; with fewer than three elements the get calls throw
        // IndexOutOfBoundsException.
        Collections.sort(list);
        tv_1.setText("" + String.valueOf(list.get(0)));
        tv_2.setText("" + String.valueOf(list.get(1)));
        tv_3.setText("" + String.valueOf(list.get(2)));
        tv_num.setText("" + count);
        Log.e("ssss", String.valueOf(list.get(0)) + "[[" + String.valueOf(list.get(1)) + "[[" + String.valueOf(list.get(2)) + "[[" + count);
        // A count at or below the first level leaves padding and marker unchanged, as does a count
        // equal to the second level or at or above the third, since no branch matches.
        if (count <= list.get(0)) {
            Log.e("ssss", "" + count);
        } else if (list.get(0) < count && count < list.get(1)) {
            // Each segment is half of rl. For example, with levels [0,10,20], width 600 gives a half
            // of 300, and count 4 gives width2 = 300 * 4 / 10 = 120, so the padding is 120 and the
            // marker x is 110.
            int width = rl.getMeasuredWidth() / 2;
            int width1 = width * 50 / 100;
            // The strict bounds keep the denominator positive, and integer arithmetic drops any
            // fraction.
            int width2 = width * (count - list.get(0)) / (list.get(1) - list.get(0));
            Log.e("sss", "" + count);
            Log.e("sss", "" + String.valueOf(list.get(1)));
            Log.e("sss", "" + width);
            Log.e("sss", "" + width2);
            Log.e("sss", "" + width1);
            llaa.setPadding(width2, 0, 0, 0);
            // The marker sits 10 pixels left of the padded start.
            rl_num.setX(width2 - 10);
        } else if (list.get(1) < count && count < list.get(2)) {
            // Offset from the second level. With levels [0,10,20], width 600 and count 15, width2 =
            // 300 * 5 / 10 = 150, so the padding is 450 and the marker x is 440.
            int width = rl.getMeasuredWidth() / 2;
            int width1 = width * 50 / 100;
            int width2 = width * (count - list.get(1)) / (list.get(2) - list.get(1));
            Log.e("ssspeoCount", "" + count);
            Log.e("ssslevel", "" + String.valueOf(list.get(1)));
            Log.e("sssa", "" + width);
            Log.e("sssb", "" + width2);
            Log.e("sssf", "" + width1);
            Log.e("sssb+a", "" + (width2 + width));
            // Adding the half width starts this segment at rl's midpoint.
            llaa.setPadding(width2 + width, 0, 0, 0);
            rl_num.setX(width2 + width - 10);
        }
    }
}
