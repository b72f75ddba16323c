/*
 * Sets up a title bar from optional strings through TitleBuilder.
 */
package com.lc.qisen.utils;

import android.app.Activity;

import com.lc.qisen.view.TitleView;

public class UtilTitleView {

    public static void initTitle(Activity activity, TitleView titleView, String... info) {
        TitleBuilder titleBuilder = new TitleBuilder(activity, titleView);
        switch (info.length) {
            // Falls through: two strings set right text, then title; other counts keep the builder
            // defaults.
            case 2:
                titleBuilder.setRightText(info[1]);
            case 1:
                titleBuilder.setTitle(info[0]);
                break;
        }

        titleBuilder.create();
    }
}
