package com.lc.qisen.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.AppTest;
import com.lc.qisen.R;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.ShangFamilyActivity;
import com.lc.qisen.fragment.MyFragment;

import java.io.File;
import java.io.FileOutputStream;

import backend.Store.Row;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the Me tests: the Me tab after a customer login, and texts of views.
 */
abstract class MeTest extends AppTest {

    protected View me;

    /** From the app's start: login as the customer, then the Me tab. */
    protected Activity me(Row user) {
        Activity main = loginCustomer(user);
        click(main, R.id.navigation_my);
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                me = f.getView();
            }
        }
        return main;
    }

    /** Taps a view of the Me tab. */
    protected void tap(int id) {
        click(me.findViewById(id));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A stored account that registered with the user's invite code. */
    protected Row invitee(Row user, String phone) {
        return customer(phone, "abc123").with("invite_code", String.format("QS%04d", Integer.parseInt(user.str("id"))));
    }

    /** A small photo on the device. */
    protected static File photo(Activity activity, String name) throws Exception {
        File file = new File(activity.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Hands the screen the result of what it started for a result last (a picker, the map). */
    protected void answer(Activity activity, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        settle();
    }

    /** A reviewed, open merchant account. */
    protected Row merchant(String phone) {
        Row shop = customer(phone, "abc123").with("identity", "2").with("examine", "2").with("shop_open", "1");
        return shop;
    }

    /** From the Me tab of a customer: the shop entry, merchant login, the workbench. */
    protected Activity workbench(Row customer, Row shop) {
        me(customer);
        return workbench(shop);
    }

    /** From the Me tab shown: the shop entry, merchant login, the workbench. */
    protected Activity workbench(Row shop) {
        tap(R.id.ll_dp);
        Activity login = follow(LoginActivity.class);
        type(login, R.id.edit_phone, shop.str("phone"));
        type(login, R.id.edit_password, shop.str("password"));
        click(login, R.id.login_btn);
        return follow(ShangFamilyActivity.class);
    }

    /** The rows a record list shows: title, money and time texts. */
    protected static String rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.view_recycler);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(text(row, R.id.tv_title)).append(' ').append(text(row, R.id.tv_money)).append(';');
        }
        return rows.toString();
    }
}
