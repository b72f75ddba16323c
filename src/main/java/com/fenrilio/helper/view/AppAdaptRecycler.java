package com.fenrilio.helper.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView as tall as all its rows, for lists inside scrolling forms.
 */
public class AppAdaptRecycler extends RecyclerView {

    public AppAdaptRecycler(Context context) {
        super(context);
    }

    public AppAdaptRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
