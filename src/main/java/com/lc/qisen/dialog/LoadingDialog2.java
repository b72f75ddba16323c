package com.lc.qisen.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The loading dialog shown while a request runs: a bare progress indicator on a transparent
 * window, built in code so that showing it stays cheap.
 */
public class LoadingDialog2 extends BaseDialog {

    public LoadingDialog2(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
