package com.lc.qisen.info;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.qisen.AppTest;
import com.lc.qisen.R;
import com.torsarel.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import backend.Store.Row;

/**
 * Base of the info and errand tests: seeds posts as a publisher made them and drives the list
 * screens (pull to refresh or load more, tap a row).
 */
abstract class InfoTest extends AppTest {

    /** A published post in the location stand-in's default region (Shenzhen, Nanshan). */
    protected Row post(Row publisher, String type, String title, String money) {
        return backend.store.insert("info", new Row().with("user_id", publisher.str("id")).with("type", type)
                .with("title", title).with("content", title + "，详情面议").with("cover", "").with("content_pic", "")
                .with("category_id", "1").with("money", money).with("address", "广东省深圳市南山区科技园")
                .with("prov", "广东省").with("city", "深圳市").with("area", "南山区").with("phone", publisher.str("phone"))
                .with("goods_id", "").with("status", "2").with("state", "1").with("indent_user", "").with("is_pay", "1"));
    }

    /** Pulls the list down (refresh) or up (load more) past the loading layout. */
    protected void pull(View screen, boolean down) {
        PullToRefreshLayout layout = screen.findViewById(R.id.pull_to_refresh);
        long now = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, down ? 3000 : -1000, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, down ? 3000 : -1000, 0));
        settle();
    }

    protected RecyclerView list(View screen) {
        return screen.findViewById(R.id.view_recycler);
    }

    /** The views of a type under root, in layout order. */
    protected <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Clicks the view under root showing this text (buttons without an id). */
    protected void clickText(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                click(view);
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }
}
