/*
 * Static helpers that fetch the input method service from the given activity to show the soft
 * keyboard for a view, hide it using the view's window token, or ask whether an editor is
 * accepting text.
 */
package com.lc.qisen.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {

    /**
     * 打开软键盘
     */
    public static void showKeyboard(Activity context, View view) {
        // 显示键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 关闭软键盘
     */
    public static void hideKeyboard(Activity context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 判断是否打开软键盘
     */
    public static boolean isKeyboardShowing(Activity context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // True while an editor holds an input connection to the input method, which need not mean
        // the keyboard is visible on screen.
        return imm.isAcceptingText();
    }
}
