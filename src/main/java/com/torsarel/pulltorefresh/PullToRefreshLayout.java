/*
 * Takes the first child inflated from the layout as the content, then adds a header above it and a
 * footer below it. onInterceptTouchEvent takes over a drag only when the content can't scroll
 * further that way; onTouchEvent then shifts content, header and footer by the shared offset
 * through move. A release past the loading layout's size sets loading, which blocks all touches
 * until stopLoading resets the layouts and the offset. header and footer exist only after
 * onFinishInflate, so the layout must be inflated before stopLoading is called.
 */
package com.torsarel.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling view: pulling down at its top refreshes, pulling up at its bottom loads
 * more. The listener is called on release past the loading layout's size; stopLoading ends it.
 */
public class PullToRefreshLayout extends FrameLayout {

    private LoadingLayout header;
    private LoadingLayout footer;
    private View content;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private OnRefreshListener onRefreshListener;
    private final int touchSlop;
    private float downY;
    /**
     * Current translation of the content in pixels: positive when pulled down, negative when
     * pulled up.
     */
    private float offset;
    private boolean loading;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before header and footer are added, so it is the layout's own first child.
        content = getChildAt(0);
        header = new MyLoadingLayout(getContext());
        footer = new MyLoadingLayout(getContext());
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        header.hideAllViews();
        footer.hideAllViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the offset once header and footer have real heights, since move places them
        // from getHeight(), which is 0 before the first layout.
        move(offset);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setPullDownEnable(boolean pullDownEnable) {
        this.pullDownEnable = pullDownEnable;
    }

    public void setPullUpEnable(boolean pullUpEnable) {
        this.pullUpEnable = pullUpEnable;
    }

    /**
     * Ends a refresh or load-more and puts the content back.
     */
    public void stopLoading() {
        loading = false;
        header.reset();
        footer.reset();
        header.hideAllViews();
        footer.hideAllViews();
        move(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (loading || content == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            // Takes over only past the touch slop and only at the matching edge, e.g. a downward
            // drag while the content can't scroll further up.
            return dy > touchSlop && pullDownEnable && !content.canScrollVertically(-1)
                    || dy < -touchSlop && pullUpEnable && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (loading) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, e.g. 200px gives 100px. downY comes from the down
                // event, so the distance includes the slop already travelled.
                float pulled = (event.getY() - downY) / 2;
                // A drag toward a disabled direction is held at 0.
                if (pulled > 0 && !pullDownEnable || pulled < 0 && !pullUpEnable) {
                    pulled = 0;
                }
                LoadingLayout layout = pulled >= 0 ? header : footer;
                layout.showInvisibleViews();
                // A share of the trigger size, e.g. 100 / 80 gives 1.25.
                layout.onPull(Math.abs(pulled) / layout.getContentSize());
                if (Math.abs(pulled) >= layout.getContentSize()) {
                    layout.releaseToRefresh();
                } else {
                    layout.pullToRefresh();
                }
                move(pulled);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Header is checked first. The content snaps to exactly the trigger size, so the
                // loading layout stays in sight while loading. Without a listener, the code falls
                // through to stopLoading.
                if (offset >= header.getContentSize() && onRefreshListener != null) {
                    loading = true;
                    header.refreshing();
                    move(header.getContentSize());
                    onRefreshListener.onPullDownToRefresh();
                } else if (-offset >= footer.getContentSize() && onRefreshListener != null) {
                    loading = true;
                    footer.refreshing();
                    move(-footer.getContentSize());
                    onRefreshListener.onPullUpToRefresh();
                } else {
                    stopLoading();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(float offset) {
        this.offset = offset;
        if (content == null) {
            return;
        }
        content.setTranslationY(offset);
        // Each loading layout sits just outside the content: at offset 0 the header is one height
        // above it and the footer one height below it.
        header.setTranslationY(offset - header.getHeight());
        footer.setTranslationY(offset + footer.getHeight());
    }

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }
}
