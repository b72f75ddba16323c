/*
 * Shows a bottom dialog with three wheels, for year (1900 to 2100), month and day, which are built
 * and linked in the constructor. Row indexes map to dates by offset: the year index plus 1900, the
 * month index as Calendar's zero-based month, and the day index plus one. A change of year or
 * month rebuilds the day wheel to the month's length. Confirm builds a Date from the three indexes
 * before dismissing.
 */
package com.lc.qisen.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lc.qisen.R;
import com.lc.qisen.dialog.BaseDialog;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Bottom date picker with year, month and day wheels; confirm hands the chosen date to the
 * OnTimeSelectListener. The day wheel follows the length of the chosen month.
 */
public class TimePickerView extends BaseDialog implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private OnTimeSelectListener onTimeSelectListener;

    /**
     * The views are built here, so the setters work before show().
     */
    public TimePickerView(Context context, Type type) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        setContentView(view);
        // Anchors the window at the screen bottom, full width and only as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wv_year = view.findViewById(R.id.wv_year);
        wv_month = view.findViewById(R.id.wv_month);
        wv_day = view.findViewById(R.id.wv_day);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        // Both wheels share one listener: a year change matters for February in leap years, and a
        // month change matters for 30- against 31-day months.
        OnItemSelectedListener monthLength = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wv_year.setOnItemSelectedListener(monthLength);
        wv_month.setOnItemSelectedListener(monthLength);
        // Starts on today's date until setTime replaces it.
        setTime(new Date());
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Years outside 1900 to 2100 are clamped to the first or last row by setCurrentItem; 2024
        // gives index 124.
        wv_year.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wv_month.setCurrentItem(calendar.get(Calendar.MONTH));
        // setCurrentItem does not fire the selection listener, so the day wheel is rebuilt here,
        // before the day is set. Otherwise the day would be clamped to the previous month's
        // length, and the 31st could become the 28th.
        updateDays();
        wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * Gives the day wheel as many days as the chosen month has; a day past the end moves to the
     * last day.
     */
    private void updateDays() {
        // Day 1 keeps the calendar valid for any month; year index 124 and month index 1 give
        // February 2024, whose actual maximum is 29.
        Calendar month = new GregorianCalendar(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        wv_day.setAdapter(new NumericWheelAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public void setCyclic(boolean cyclic) {
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
        wv_day.setCyclic(cyclic);
    }

    public void setTextSize(int size) {
        wv_year.setTextSize(size);
        wv_month.setTextSize(size);
        wv_day.setTextSize(size);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog. Only submit, with a listener set, reports a date, at
        // midnight of the chosen day.
        if (v.getId() == R.id.tv_submit && onTimeSelectListener != null) {
            onTimeSelectListener.onTimeSelect(new GregorianCalendar(START_YEAR + wv_year.getCurrentItem(),
                    wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1).getTime());
        }
        dismiss();
    }
}
