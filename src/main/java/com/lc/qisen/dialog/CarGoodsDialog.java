package com.lc.qisen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lc.qisen.R;

/**
 * Full-width bottom sheet for the goods attribute and quantity view that its caller builds and
 * sets as content.
 */
public class CarGoodsDialog extends Dialog {

    public CarGoodsDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
