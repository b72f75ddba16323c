/*
 * Draws an adapter's items as rows around a fixed middle row and turns touches into changes of
 * currentItem plus a pixel offset. Drags move the wheel directly through scrollWheel. Flings, taps
 * and snaps run on an OverScroller, whose absolute positions computeScroll turns into deltas for
 * scrollWheel. Motion ends with a snap that scrolls the remaining offset away and then settle,
 * which reports the index only if it differs from the last one reported. setAdapter and
 * setCurrentItem stop motion and reset this state without reporting.
 */
package com.lc.qisen.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * A vertical wheel showing the items of a WheelAdapter around a selected middle row. It is dragged,
 * flung or tapped, always comes to rest on one item, and then reports that item's index to its
 * OnItemSelectedListener if it changed.
 */
public class WheelView extends View {

    private static final int SNAP_DURATION = 200;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic;
    private int currentItem;
    /**
     * The last index given to the listener or set from code; the listener fires only when the
     * resting index differs from it.
     */
    private int reportedItem;
    /** Distance the wheel is moved past currentItem, in pixels; positive towards the next item. */
    private float offset;
    private float itemHeight;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private float downY;
    private float lastY;
    private boolean moved;
    /**
     * The scroller's previous Y; each scroller run starts at 0, so this is reset to 0 before every
     * fling or startScroll.
     */
    private int lastScrollerY;
    /** True while the scroller moves the wheel onto a resting position rather than flinging it. */
    private boolean snapping;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setTextSize(16);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        snapping = false;
        offset = 0;
        // Clamps the current row into the new range, and to 0 when there are no items; row 30 with
        // a 28-item adapter becomes 27. reportedItem follows, so the clamp is not reported.
        currentItem = Math.max(0, Math.min(currentItem, itemCount() - 1));
        reportedItem = currentItem;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        snapping = false;
        offset = 0;
        // Without an adapter the index is kept as given, and the next setAdapter clamps it.
        currentItem = adapter == null ? index : Math.max(0, Math.min(index, itemCount() - 1));
        reportedItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The text size in sp; the row height follows it.
     */
    public void setTextSize(int size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        // 16 sp at a scaled density of 2 gives 32 px text and 70.4 px rows.
        itemHeight = paint.getTextSize() * 2.2f;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String itemText(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < itemCount(); i++) {
            widest = Math.max(widest, paint.measureText(itemText(i)));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight();
        // Seven rows when the height is not fixed by the layout.
        int height = (int) (itemHeight * 7) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        float textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerX = getPaddingLeft() + textWidth / 2;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Covers half the height plus one partly visible row on each side; centerY 154 and row
        // height 44 give 4 + 1 = 5.
        int half = (int) Math.ceil(centerY / itemHeight) + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // Wraps the index into range, negatives too: with 12 items, -1 becomes 11 and 12
                // becomes 0.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY);
            // The middle row is dark, the others grey and fading towards the edges.
            paint.setColor(distance < itemHeight / 2 ? 0xFF333333 : 0xFF999999);
            // Opacity falls with distance from the middle, with a floor of 40; at the top or
            // bottom edge distance equals centerY, giving 55.
            paint.setAlpha((int) Math.max(40, 255 - 200 * distance / Math.max(1, centerY)));
            CharSequence text = TextUtils.ellipsize(itemText(index), paint, textWidth, TextUtils.TruncateAt.END);
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs on
            // y.
            canvas.drawText(text, 0, text.length(), centerX, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                snapping = false;
                downY = lastY = event.getY();
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop still counts as a tap.
                if (!moved && Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // A finger moving up gives a positive dy, which moves towards later items.
                    scrollWheel(lastY - event.getY());
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastScrollerY = 0;
                if (moved) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        snapping = false;
                        // The velocity is negated to match scrollWheel's direction. The wide
                        // bounds leave the ends to scrollWheel. snapping is false, so when the
                        // fling ends computeScroll snaps instead of settling.
                        scroller.fling(0, 0, 0, (int) -velocity, 0, 0, -1000000, 1000000);
                    } else {
                        snap();
                    }
                } else {
                    // A tap on a row above or below the middle one brings that row to the middle.
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    snapping = true;
                    scroller.startScroll(0, 0, 0, Math.round(steps * itemHeight - offset), SNAP_DURATION);
                }
                releaseTracker();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                lastScrollerY = 0;
                snap();
                releaseTracker();
                break;
        }
        return true;
    }

    private void releaseTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    public void computeScroll() {
        if (itemCount() == 0 || !scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // Only the change since the last frame is applied; reaching a non-cyclic end stops the
        // scroller at once.
        if (scrollWheel(y - lastScrollerY)) {
            scroller.forceFinished(true);
        }
        lastScrollerY = y;
        // A finished fling is followed by a snap; a finished snap or tap scroll settles.
        if (scroller.isFinished()) {
            if (snapping) {
                settle();
            } else {
                snap();
            }
        }
        invalidate();
    }

    private void snap() {
        snapping = true;
        lastScrollerY = 0;
        // Rounds to whole pixels, and settle then zeroes any fraction that is left.
        scroller.startScroll(0, 0, 0, Math.round(-offset), SNAP_DURATION);
        invalidate();
    }

    private void settle() {
        snapping = false;
        offset = 0;
        if (currentItem != reportedItem) {
            reportedItem = currentItem;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(currentItem);
            }
        }
    }

    /**
     * Moves the wheel by dy pixels; returns true when an end of a non-cyclic wheel stopped it.
     */
    private boolean scrollWheel(float dy) {
        int count = itemCount();
        offset += dy;
        // Each step past half a row moves to the next item and subtracts one row; with row height
        // 44, an offset of 30 becomes the next item with offset -14. Non-cyclic wheels stop
        // advancing at the last item.
        while (offset > itemHeight / 2 && (cyclic || currentItem < count - 1)) {
            currentItem = (currentItem + 1) % count;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2 && (cyclic || currentItem > 0)) {
            currentItem = (currentItem - 1 + count) % count;
            offset += itemHeight;
        }
        boolean stopped = false;
        // On a non-cyclic wheel, offset beyond the first or last item is dropped, and true tells
        // computeScroll to stop the scroller.
        if (!cyclic && ((currentItem == 0 && offset < 0) || (currentItem == count - 1 && offset > 0))) {
            offset = 0;
            stopped = true;
        }
        invalidate();
        return stopped;
    }
}
