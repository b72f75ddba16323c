package com.torsarel.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * Header or footer of a PullToRefreshLayout, told the state of the pull.
 */
public abstract class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    public abstract void setLastUpdatedLabel(CharSequence label);

    public abstract void setLoadingDrawable(Drawable drawable);

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);

    public abstract void setTextTypeface(Typeface tf);

    public abstract void setTextColor(ColorStateList color);

    protected abstract void hideAllViews();

    protected abstract void showInvisibleViews();

    /**
     * How far the pull has gone, as a share of getContentSize().
     */
    protected abstract void onPull(float scaleOfLayout);

    protected abstract void pullToRefresh();

    protected abstract void releaseToRefresh();

    protected abstract void refreshing();

    protected abstract void reset();

    /**
     * The pull distance, in pixels, past which a release starts loading.
     */
    protected abstract int getContentSize();
}
