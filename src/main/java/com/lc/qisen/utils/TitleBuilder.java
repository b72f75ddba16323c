/*
 * Gathers title bar settings through chained setters and writes them onto an existing TitleView
 * when create() runs. Defaults are an empty title, empty right text, icon id 0 and a listener that
 * finishes the activity on a left click and ignores right clicks. Setting a listener replaces both
 * of those behaviours at once.
 */
package com.lc.qisen.utils;

import android.app.Activity;
import android.view.View;

import com.lc.qisen.view.TitleView;

public class TitleBuilder {
    Activity activity;
    TitleView titleView;

    //非必传字段
    String title;
    String rightText;
    int rightId;
    String color;

    TitleView.OnTitleItemClickListener onTitleItemClickListener;

    public TitleBuilder(Activity activity, TitleView titleView) {
        this.activity = activity;
        this.titleView = titleView;
        title = "";
        rightText = "";

        onTitleItemClickListener = new TitleView.OnTitleItemClickListener() {
            @Override
            public void onLeftItemClicked() {
                activity.finish();
            }

            @Override
            public void onRightItemClicked() {

            }
        };
    }

    public TitleBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TitleBuilder setRightIcon(int rightId) {
        this.rightId = rightId;
        return this;
    }

    public TitleBuilder setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public TitleBuilder setBackColor(String color) {
        this.color = color;
        return this;
    }

    public TitleBuilder setOnTitleItemClickListener(TitleView.OnTitleItemClickListener onTitleItemClickListener) {
        this.onTitleItemClickListener = onTitleItemClickListener;
        return this;
    }

    public TitleView create() {
        titleView.setTitle(title);
        titleView.setRightIcon(rightId);
        // Applied after the icon: TitleView.setRightText hides the image for any non-null text, so
        // the icon stays visible only when rightText was set to null.
        titleView.setRightText(rightText);
        // The back area is made visible on every create().
        titleView.setLeftVisibility(View.VISIBLE);
        titleView.setOnTitleItemClickListener(onTitleItemClickListener);
        return titleView;
    }
}
