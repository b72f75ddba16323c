/*
 * Reuses the classification layout with its title replaced and fills the wheel with 1 to 12. On
 * submit, it turns the wheel position back into a month number. Every click closes the dialog.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.pickerview.NumericWheelAdapter;
import com.lc.qisen.pickerview.WheelView;

import java.util.Calendar;

/**
 * 选择月份: a bottom-anchored wheel over the months 1 to 12, starting on the current month; the
 * chosen month is handed to OnSelectedListener as its number, e.g. "5".
 */
public class MonthDialog extends BaseDialog implements View.OnClickListener {

    private WheelView wv_option;
    private OnSelectedListener listener;

    public MonthDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_classif);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText("请选择月份");
        wv_option = findViewById(R.id.wv_option);
        wv_option.setAdapter(new NumericWheelAdapter(1, 12));
        // Non-cyclic, so scrolling stops at 1 and at 12 rather than wrapping around.
        wv_option.setCyclic(false);
        // Calendar.MONTH counts from 0, which matches the wheel index: in May it is 4, the fifth
        // row, which shows 5.
        wv_option.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
        wv_option.setTextSize(16);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit && listener != null) {
            // Adds 1 to the zero-based position, so row 4 yields "5". With no listener set, submit
            // only closes the dialog.
            listener.getData(String.valueOf(wv_option.getCurrentItem() + 1));
        }
        dismiss();
    }

    public interface OnSelectedListener {
        void getData(String data);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }
}
