/*
 * Builds one child view per item through getView and places the children in wrapping rows:
 * onMeasure and onLayout use the same wrap rule, and the space each child takes counts its
 * margins. refresh passes child i together with item i to selectView, so children and itemlist
 * must stay in the same order and count. A tap first records the item, then notifies the listener,
 * and only then redraws every child.
 */
package com.lc.qisen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays out one view per item in rows that wrap, like words on a page. A tap on an item reports it
 * to OnItemClickListener, then every item is redrawn through selectView, so the listener decides
 * the selection by changing the items.
 */
public abstract class ShuXingLayout<T> extends ViewGroup {

    /**
     * Matched to the children by index in refresh.
     */
    private List<T> itemlist;
    private OnItemClickListener<T> onItemClickListener;
    /**
     * Compared by reference, so an equal but separate object counts as a different item.
     */
    private T lastClicked;

    public ShuXingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClickListener<T> {
        /**
         * isClick is false when the same item as last time was tapped again.
         */
        void onItemClick(View view, boolean isClick, T item);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemlist(List<T> itemlist) {
        this.itemlist = itemlist;
        // Cleared so the first tap on a new list always reports isClick true.
        lastClicked = null;
        removeAllViews();
        for (int i = 0; i < itemlist.size(); i++) {
            final T item = itemlist.get(i);
            View view = getView(item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // E.g. tapping A, then A gives false, then B gives true.
                    boolean isClick = item != lastClicked;
                    lastClicked = item;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, isClick, item);
                    }
                    // The redraw comes after the listener, so selectView sees any change the
                    // listener made to the items.
                    refresh();
                }
            });
            addView(view);
        }
        // Draws the starting state before any tap.
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            selectView(getChildAt(i), findText(getChildAt(i)), itemlist.get(i));
        }
    }

    /**
     * The first TextView of an item view, or the view itself.
     */
    private TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order; a view with no TextView anywhere inside yields null.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    protected abstract View getView(T item);

    protected abstract void selectView(View view, TextView textView, T item);

    protected abstract int selectImgYes();

    protected abstract int selectImgNo();

    protected abstract int selectColorYes();

    protected abstract int selectColorNo();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With UNSPECIFIED width there is no limit, so every child stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured against the full width, not the room left on its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // A row wraps only when it already holds a child, so a child wider than maxWidth still
            // gets a row of its own. E.g. maxWidth 300 and children 120 wide: the first two make a
            // row of 240, and the third would reach 360, so it starts a second row.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the height of the last row, which the loop never closes.
        height += lineHeight;
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            // Same wrap rule as onMeasure, with x counted from the left padding.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + params.leftMargin, y + params.topMargin,
                    x + params.leftMargin + child.getMeasuredWidth(), y + params.topMargin + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast every child's params to MarginLayoutParams, so only those
        // are accepted and all the generators below create them.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
