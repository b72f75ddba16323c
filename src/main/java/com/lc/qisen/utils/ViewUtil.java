/*
 * Calls the listener with a view's width and height: at once if it already has a width, otherwise
 * once after its next global layout.
 */
package com.lc.qisen.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports a view's measured size, waiting for its layout when it has none yet.
 */
public class ViewUtil {

    public interface OnViewListener {
        void onView(int width, int height);
    }

    public static void getViewWidth(final View view, final OnViewListener listener) {
        if (view.getWidth() > 0) {
            listener.onView(view.getWidth(), view.getHeight());
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so later layouts do not call it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onView(view.getWidth(), view.getHeight());
            }
        });
    }
}
