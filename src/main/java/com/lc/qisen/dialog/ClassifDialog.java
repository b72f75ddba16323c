/*
 * Shows a wheel of goods category titles and reports the chosen category. onCreate copies each
 * title in list order, so wheel position i stands for list.get(i). categoryWheel lays out the
 * shared bottom layout and wires both buttons back to the dialog, whose onClick reads the wheel
 * position. setOnSelectedListener must have been called before submit for a choice to reach the
 * caller.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.conn.PostShopGoodscategoryList;
import com.lc.qisen.pickerview.ArrayWheelAdapter;
import com.lc.qisen.pickerview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-anchored picker over the shop's goods categories; the chosen category is handed to
 * OnSelectedListener.
 */
public class ClassifDialog extends BaseDialog implements View.OnClickListener {

    private WheelView wv_option;
    private List<PostShopGoodscategoryList.DataList> list;
    private OnSelectedListener listener;

    public ClassifDialog(Context context, List<PostShopGoodscategoryList.DataList> list) {
        super(context);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            titles.add(list.get(i).title);
        }
        wv_option = categoryWheel(this, titles);
    }

    /**
     * Shows dialog_classif at the bottom with the category titles on its wheel; the dialog handles
     * the cancel and submit clicks. Also used by ClassifDialog2.
     */
    static <D extends BaseDialog & View.OnClickListener> WheelView categoryWheel(D dialog, ArrayList<String> titles) {
        dialog.setContentView(R.layout.dialog_classif);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Outside taps do not close it, so only cancel or submit ends the dialog.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("请选择分类");
        WheelView wheel = dialog.findViewById(R.id.wv_option);
        wheel.setAdapter(new ArrayWheelAdapter<String>(titles));
        wheel.setCyclic(false);
        // The wheel starts on the first category, so submitting without scrolling picks
        // list.get(0).
        wheel.setCurrentItem(0);
        wheel.setTextSize(16);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(dialog);
        dialog.findViewById(R.id.tv_submit).setOnClickListener(dialog);
        return wheel;
    }

    @Override
    public void onClick(View v) {
        // With no categories loaded yet, submit only closes the dialog.
        if (v.getId() == R.id.tv_submit && list.size() > 0 && listener != null) {
            // For example, with three categories and the wheel on the third, getCurrentItem gives
            // 2 and list.get(2) is handed on.
            listener.getData(list.get(wv_option.getCurrentItem()));
        }
        // Runs for cancel too, and after the listener call, so the listener sees the choice before
        // the dialog closes.
        dismiss();
    }

    public interface OnSelectedListener {
        void getData(PostShopGoodscategoryList.DataList data);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }
}
