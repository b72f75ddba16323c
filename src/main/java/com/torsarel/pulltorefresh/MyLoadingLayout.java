/*
 * Pull-to-refresh header showing only a large progress bar inflated from pull_to_refresh_my; every
 * label, drawable, typeface and color setter and each pull-state callback is empty, so within this
 * class only hideAllViews and showInvisibleViews change what is shown.
 */
package com.torsarel.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class MyLoadingLayout extends LoadingLayout {

	private RelativeLayout mInnerLayout;
	private ProgressBar loadingView;

	/**
	 * Kept for the dp conversion in getContentSize.
	 */
	private Context context;

	public MyLoadingLayout(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context)
				.inflate(R.layout.pull_to_refresh_my, this);
		mInnerLayout = findViewById(R.id.fl_inner);
		loadingView = findViewById(R.id.progressBarLarge);
	}
	@Override
	public void setLastUpdatedLabel(CharSequence label) {

	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {

	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {

	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {

	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {

	}

	@Override
	public void setTextTypeface(Typeface tf) {

	}

	@Override
	protected void hideAllViews() {
		// Only a visible bar is hidden, and INVISIBLE keeps its space in the layout; a bar set to
		// GONE stays GONE.
		if (View.VISIBLE == loadingView.getVisibility()) {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPull(float scaleOfLayout) {
	}

	@Override
	protected void pullToRefresh() {

	}

	@Override
	protected void refreshing() {
	}

	@Override
	protected void releaseToRefresh() {

	}

	@Override
	protected void reset() {
	}

	@Override
	public void setTextColor(ColorStateList color) {

	}

	@Override
	protected void showInvisibleViews() {
		// Restores only a bar hidden as INVISIBLE, so one set to GONE elsewhere is not shown.
		if (View.INVISIBLE == loadingView.getVisibility()) {
			loadingView.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected int getContentSize() {
		// A fixed 25dp converted to pixels, regardless of the inflated views.
		return PullUtil.dp2px(context, 25.0);
	}

}
