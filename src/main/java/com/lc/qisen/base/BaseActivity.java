/*
 * Wraps every screen's layout in a vertical LinearLayout with the app's TitleView above it, and
 * sends the title's back and right taps to onBack and onRightClick, which subclasses override. The
 * title stays hidden until one of the three title setters runs, and those setters need
 * setContentView(int) to have run first, since that is where titleView is created.
 */
package com.lc.qisen.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrilio.helper.activity.AppActivity;
import com.lc.qisen.utils.KeyBoardUtil;
import com.lc.qisen.view.TitleView;

/**
 * Base of the app's screens: puts the app's TitleView above the layout, shown once a title,
 * right text or right image is set. Its back item calls onBack, its right item onRightClick.
 */
public class BaseActivity extends AppActivity {

    private TitleView titleView;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TitleView(this);
        titleView.setVisibility(View.GONE);
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onLeftItemClicked() {
                onBack(titleView);
            }

            @Override
            public void onRightItemClicked() {
                onRightClick(titleView);
            }
        });
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated against root with attachToRoot false, so the layout's own size attributes
        // become LinearLayout.LayoutParams, which the cast on the next line relies on.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        // A match_parent height below the title would take the whole window height and push its
        // bottom off screen; height 0 with weight 1 makes it fill only the space the title leaves.
        if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.height = 0;
            params.weight = 1;
        }
        root.addView(content, params);
        super.setContentView(root);
    }

    public void setTitleName(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitle(title);
    }

    public void setRightName(String name) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setRightText(name);
    }

    public void setRightImage(int resId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setRightIcon(resId);
    }

    public void onBack(View view) {
        setBack();
    }

    /**
     * onBack goes through here, so a subclass can override setBack to change what the back item
     * does without touching the listener.
     */
    public void setBack() {
        finish();
    }

    public void onRightClick(View view) {
    }

    /**
     * The search button of a screen's search bar; hides the keyboard.
     */
    public void onSearchClick(View view) {
        KeyBoardUtil.hideKeyboard(this, view);
    }
}
