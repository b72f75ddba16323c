package com.lc.qisen.charity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.AppTest;

import java.time.LocalDate;

import backend.Store.Row;

/**
 * Charity tests: campaigns in the stand-in's store and the screens the Me tab opens. Mine/index,
 * which gives the Me tab the charity flags, is not in this branch, so the screens are opened from
 * the customer hub as the Me tab opens them.
 */
abstract class CharityTestBase extends AppTest {

    protected <T extends Activity> T fromHub(Row user, Class<T> cls) {
        Activity hub = loginCustomer(user);
        hub.startActivity(new Intent(hub, cls));
        return follow(cls);
    }

    /** An application of owner as Contribute/add stores it, running from today, in a review status. */
    protected Row campaign(Row owner, String title, String status) {
        String today = LocalDate.now().toString();
        return backend.store.insert("contributions", new Row().with("user_id", owner.str("id")).with("aim", "小明")
                .with("phone", owner.str("phone")).with("title", title).with("content", "治病").with("aim_money", "5000")
                .with("cover", backend.service().replace("interfaces/", "uploads/cover.jpg")).with("start_time", today)
                .with("end_time", LocalDate.now().plusDays(30).toString()).with("purpose", "手术费").with("material", "诊断书")
                .with("medical", "市医院").with("picarr", "").with("material_img", "").with("status", status)
                .with("price", "0.00").with("num", "0"));
    }

    /** The row at position of the list with this id, scrolled into sight where the window lays it out. */
    protected View row(Activity activity, int listId, int position) {
        return row(activity.findViewById(android.R.id.content), listId, position);
    }

    protected View row(View parent, int listId, int position) {
        return row((RecyclerView) parent.findViewById(listId), position);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    protected int rows(Activity activity, int listId) {
        return rows(activity.findViewById(android.R.id.content), listId);
    }

    protected int rows(View parent, int listId) {
        return ((RecyclerView) parent.findViewById(listId)).getAdapter().getItemCount();
    }
}
