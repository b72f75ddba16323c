package com.lc.qisen.people;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.AppTest;

import backend.Backend;
import backend.Store.Row;

/**
 * Seeds what other areas store (follows, posts), reads row texts and pulls the people lists up.
 */
class People {

    static void follow(Backend backend, Row user, Row cid) {
        backend.store.insert("follows", new Row().with("user_id", user.str("id")).with("cid", cid.str("id")));
    }

    static Row post(Backend backend, Row user, String title, String money) {
        return backend.store.insert("info", new Row().with("user_id", user.str("id")).with("title", title)
                .with("address", "朝阳区").with("money", money).with("status", "2").with("is_pay", "1"));
    }

    /** Scrolls the list to its end, drags it up past its footer and lets go, as a user loads more. */
    static void pullUp(RecyclerView list) {
        View pullToRefresh = (View) list.getParent();
        AppTest.row(list, list.getAdapter().getItemCount() - 1);
        float x = pullToRefresh.getWidth() / 2f;
        float bottom = pullToRefresh.getHeight() - 1;
        long now = SystemClock.uptimeMillis();
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bottom, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, bottom - 100, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 0, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 0, 0));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of a row's view, which the window must give a width for the user to read it. */
    static String shown(View row, int id) {
        View text = row.findViewById(id);
        if (text.getWidth() == 0) {
            throw new AssertionError(row.getResources().getResourceEntryName(id) + " is 0 px wide");
        }
        return text(row, id);
    }
}
