package com.lc.qisen.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.lc.qisen.BaseApplication;

/**
 * Short toasts on the application context; empty texts are not shown.
 */
public class UtilToast {

    public static void show(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(BaseApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int resId) {
        show(BaseApplication.getApplication().getString(resId));
    }
}
