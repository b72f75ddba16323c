/*
 * A ViewPager whose pages are inflated once from layout ids and kept in a list, and whose adapter
 * hands those same View objects to the pager. addLayoutId must run before setOnEndListener, since
 * the end listener looks up a view on the last page.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable guide pages, one per layout; a view of the last page ends the guide.
 */
public class Guide extends ViewPager {

    private final List<View> pages = new ArrayList<>();

    public Guide(Context context) {
        super(context);
    }

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayoutId(int... layoutIds) {
        for (int layoutId : layoutIds) {
            // Inflated with attachToRoot false so the adapter alone adds and removes each page.
            pages.add(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
        }
        // Each call installs a new adapter over the growing list, so two calls show the pages of
        // both, in call order.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are reused objects, so destroyItem must remove a view before it can be
                // added again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * A click on the view with this id, on the last page, calls onEnd.
     */
    public void setOnEndListener(int viewId, final OnEndListener onEndListener) {
        // Throws when no pages were added, or when the last page has no view with this id.
        View view = pages.get(pages.size() - 1).findViewById(viewId);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndListener.onEnd();
            }
        });
    }

    public interface OnEndListener {
        void onEnd();
    }
}
