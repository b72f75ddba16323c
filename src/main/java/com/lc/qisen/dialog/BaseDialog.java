package com.lc.qisen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A plain dialog without a title, for the app's own dialog layouts.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
