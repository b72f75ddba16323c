/*
 * A bottom-anchored year picker shows a non-cyclic numeric wheel from startYear to endYear and
 * opens on the last year. On confirm it sends the chosen year as a decimal string to an
 * OnSelectedListener and closes. Taps outside do not dismiss it; only the cancel and submit views
 * do.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.pickerview.NumericWheelAdapter;
import com.lc.qisen.pickerview.WheelView;

import java.util.Calendar;

/**
 * 选择年份
 */
public class YearDialog extends BaseDialog implements View.OnClickListener {

    public static final int DEFULT_START_YEAR = 1900;
    /**
     * This is read once when the class is initialised, so it stays at the year current when the
     * process first loaded the class.
     */
    public static final int DEFULT_END_YEAR = Calendar.getInstance().get(Calendar.YEAR);
    private TextView tv_title;
    private WheelView wv_option;
    private OnSelectedListener listener;
    private int startYear = DEFULT_START_YEAR;//开始年
    private int endYear = DEFULT_END_YEAR;//结束年


    public YearDialog(Context context) {
        super(context);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_classif);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("请选择年份");
        wv_option = findViewById(R.id.wv_option);
        Log.e("startYear", "" + startYear);
        Log.e("endYear", "" + endYear);
        wv_option.setAdapter(new NumericWheelAdapter(startYear, endYear));
        wv_option.setCyclic(false);
        // Wheel indices start at 0 for startYear, so end minus start selects the last entry; a
        // range of 101 years gives index 100.
        wv_option.setCurrentItem(endYear - startYear);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        wv_option.setTextSize(16);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                StringBuffer sb1 = new StringBuffer();
                // Adding startYear maps the index back to a year, the inverse of the offset above,
                // and the int is appended as its decimal text.
                sb1.append(wv_option.getCurrentItem() + startYear);
                // The listener is called without a null check, so setOnSelectedListener must run
                // before the user can confirm.
                listener.getData(sb1.toString());
                dismiss();
                break;
        }
    }

    public interface OnSelectedListener {
        void getData(String data);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

}
