/*
 * A bottom-anchored picker dialog shows a caller-supplied list of strings on a non-cyclic wheel
 * under a given title. On confirm it passes the chosen string to an OnSelectedListener and closes.
 * The constructor only stores the data and title, and the views are built in onCreate. onCreate
 * copies the data into a second list for the wheel adapter. Both lists hold the same items in the
 * same order, so a wheel index names the same string in either.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.pickerview.ArrayWheelAdapter;
import com.lc.qisen.pickerview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class UnitDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_title;
    private WheelView wv_option;
    private List<String> stringArrayList = new ArrayList<>();
    private int position = 0;
    private String title;

    private OnSelectedListener listener;
    private List<String> list = new ArrayList<>();

    public UnitDialog(Context context, List<String> data, String title) {
        super(context);
        this.stringArrayList = data;
        this.title = title;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_classif);
        getWindow().setGravity(Gravity.BOTTOM);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        setCanceledOnTouchOutside(false);
        // The adapter takes an ArrayList, so the items go into the ArrayList field instead of
        // passing the caller's List, whose concrete type is unknown.
        for (int i = 0; i < stringArrayList.size(); i++) {
            list.add(stringArrayList.get(i));
        }
        wv_option = findViewById(R.id.wv_option);
        wv_option.setAdapter(new ArrayWheelAdapter<String>((ArrayList<String>) list));
        wv_option.setCyclic(false);
        // Starts on the middle item: with 5 items, 5 / 2 = 2 selects the third; an empty list
        // gives 0.
        wv_option.setCurrentItem(stringArrayList.size() / 2);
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
                // The listener is called without a null check, so setOnSelectedListener must run
                // before the user can confirm.
                listener.getData(stringArrayList.get(wv_option.getCurrentItem()));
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
