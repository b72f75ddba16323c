package com.fenrilio.helper.scale;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rescales fixed sizes of inflated views (sizes, margins, paddings, text sizes) by the ratio of
 * the screen width to the design width.
 */
public class ScaleScreenHelper {

    private final float rate;

    ScaleScreenHelper(DisplayMetrics metrics, int designWidth, float scale) {
        // The design width is in pixels of an xhdpi (density 2) screen; layouts are written in dp
        // of that design, so the rate is the screen's width in dp over the design's.
        rate = metrics.widthPixels / metrics.density / (designWidth / 2f) * scale;
    }

    public ViewGroup loadViewGroup(ViewGroup viewGroup) {
        loadView(viewGroup);
        return viewGroup;
    }

    private void loadView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = Math.round(params.width * rate);
            }
            if (params.height > 0) {
                params.height = Math.round(params.height * rate);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(Math.round(margins.leftMargin * rate), Math.round(margins.topMargin * rate),
                        Math.round(margins.rightMargin * rate), Math.round(margins.bottomMargin * rate));
            }
        }
        view.setPadding(Math.round(view.getPaddingLeft() * rate), Math.round(view.getPaddingTop() * rate),
                Math.round(view.getPaddingRight() * rate), Math.round(view.getPaddingBottom() * rate));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * rate);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                loadView(group.getChildAt(i));
            }
        }
    }
}
