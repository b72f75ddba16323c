/*
 * Builds a wheel from the category titles. On submit, it maps the wheel's current position back to
 * the category at the same index in the list passed to the constructor. Every click ends by
 * dismissing the dialog.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lc.qisen.R;
import com.lc.qisen.conn.PostInformationCategory;
import com.lc.qisen.pickerview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-anchored picker over the information categories; the chosen category is handed to
 * OnSelectedListener.
 */
public class ClassifDialog2 extends BaseDialog implements View.OnClickListener {

    private WheelView wv_option;
    /**
     * Kept in the order given. The wheel's titles are built in the same order, so a wheel position
     * is also an index into this list.
     */
    private List<PostInformationCategory.DataList> list;
    private OnSelectedListener listener;

    public ClassifDialog2(Context context, List<PostInformationCategory.DataList> list) {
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
        wv_option = ClassifDialog.categoryWheel(this, titles);
    }

    @Override
    public void onClick(View v) {
        // With no categories loaded yet, submit only closes the dialog.
        if (v.getId() == R.id.tv_submit && list.size() > 0 && listener != null) {
            // Wheel position 2 picks list.get(2), because the titles were added one per category
            // in list order.
            listener.getData(list.get(wv_option.getCurrentItem()));
        }
        dismiss();
    }

    public interface OnSelectedListener {
        void getData(PostInformationCategory.DataList data);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }
}
