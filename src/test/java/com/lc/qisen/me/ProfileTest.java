/*
 * Covers the Me dashboard and the screens reached from it: the counters and the idle/busy switch,
 * personal data edits, and my services, which take an occupation, priced items, certificates with
 * photos and a place picked on a map. Each test seeds the backend store, logs in through the
 * shared helpers, taps through the screens, and checks both the views and the stored rows. Picker
 * and map results are fed back with answer, and asynchronous uploads are awaited with until.
 */
package com.lc.qisen.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.lc.qisen.R;
import com.lc.qisen.activity.ChoosePicActivity;
import com.lc.qisen.activity.EditQualificationCertificateActivity;
import com.lc.qisen.activity.MapActivity;
import com.lc.qisen.activity.MultiSelectorImagesActivity;
import com.lc.qisen.activity.MyDataActivity;
import com.lc.qisen.activity.ScopeOfServiceActivity;
import com.lc.qisen.activity.SettingAgeActivity;
import com.lc.qisen.activity.SettingNameActivity;
import com.lc.qisen.activity.SettingOccupationActivity;
import com.lc.qisen.activity.WoDeFuWuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me dashboard, personal data, my services. Photos are decoded for real (native
 * graphics) where the screens show them from files.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends MeTest {

    @Test
    public void dashboardShowsTheAccountAndSwitchesIdleBusy() {
        Row user = customer("13800000001", "abc123");
        // One invitee and one order row with status 1 give the dashboard the "1" counts that are
        // asserted below.
        invitee(user, "13800000002");
        backend.store.insert("indents", new Row().with("user_id", user.str("id")).with("status", "1"));
        me(user);
        assertEquals(user.str("nickname"), text(me, R.id.tv_name));
        assertEquals("1", text(me, R.id.tv_progress));
        assertEquals("1", text(me, R.id.tv_dz));
        // What is hidden here is the parent of tv_jx, not tv_jx itself.
        assertEquals(View.INVISIBLE, ((View) me.findViewById(R.id.tv_jx).getParent()).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_kongxian).getVisibility());
        // The profile tip is the most recent popup the application has shown.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("完善个人资料和我的服务，让附近的人更快找到你", text(tip.getContentView(), R.id.tv));
        // Once 5000 ms have passed, the tip must have hidden itself.
        wait(5000);
        assertFalse(tip.isShowing());
        tap(R.id.ll_cx);
        assertEquals("暂无此功能", toast());
        tap(R.id.ll_cl);
        assertEquals("此功能暂未开放", toast());

        // Tapping the status flips the stored state to "2", and the busy view replaces the idle
        // one.
        tap(R.id.ll_status);
        assertEquals("2", user.str("state"));
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_manglu).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.ll_kongxian).getVisibility());
    }

    @Test
    public void editPersonalData() throws Exception {
        Row user = customer("13800000001", "abc123");
        me(user);
        tap(R.id.ll_my_data);
        MyDataActivity data = follow(MyDataActivity.class);
        assertEquals("13800000001", text(data, R.id.tv_phone));

        click(data, R.id.ll_name);
        SettingNameActivity name = follow(SettingNameActivity.class);
        // A name made only of a space is treated as empty.
        type(name, R.id.et_name, " ");
        click(name, R.id.tv_submit);
        assertEquals("用户名不能为空", toast());
        type(name, R.id.et_name, "小王");
        click(name, R.id.tv_submit);
        assertTrue(name.isFinishing());
        assertEquals("小王", text(data, R.id.tv_name));

        click(data, R.id.ll_age);
        SettingAgeActivity age = follow(SettingAgeActivity.class);
        click(age, R.id.tv_submit);
        assertEquals("用户年龄不能为空", toast());
        type(age, R.id.et_name, "28");
        click(age, R.id.tv_submit);
        // The age is checked only later, together with the occupation, after both screens have
        // submitted.
        click(data, R.id.ll_occupation);
        SettingOccupationActivity job = follow(SettingOccupationActivity.class);
        click(job, R.id.tv_submit);
        assertEquals("用户职业不能为空", toast());
        type(job, R.id.et_name, "电工");
        click(job, R.id.tv_submit);
        // The data screen shows both new values once the two setting screens have closed.
        assertEquals("28", text(data, R.id.tv_age));
        assertEquals("电工", text(data, R.id.tv_occupation));

        click(data, R.id.ll_sex);
        // The sex dialog is confirmed after picking men, which is stored as "1".
        click(dialog(), R.id.sex_men);
        click(dialog(), R.id.tv_submit);
        assertEquals("1", user.str("sex"));
        assertEquals("男", text(data, R.id.tv_sex));

        click(data, R.id.ll_image);
        click(dialog(), R.id.tv_gallery);
        // The gallery pick is answered with a file URI pointing to a real JPEG on the device.
        answer(data, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(data, "me.jpg"))));
        // The avatar upload runs in the background, so the test waits for the stored URL and then
        // lets the screen settle.
        until(() -> !user.str("avatar").isEmpty());
        settle();
        // The stored avatar points at the local test backend.
        assertTrue(user.str("avatar").startsWith("http://127.0.0.1"));
    }

    @Test
    public void myServicesOccupationItemCertificateAndPlace() throws Exception {
        Row user = customer("13800000001", "abc123");
        me(user);
        tap(R.id.ll_my_service);
        WoDeFuWuActivity services = follow(WoDeFuWuActivity.class);
        type(services, R.id.et_zhiye, "电工");
        click(services, R.id.tv_submit_zhiye);
        assertEquals("保存成功", toast());
        assertEquals("电工", user.str("occupation"));

        type(services, R.id.et_name_fuwu, "修水管");
        type(services, R.id.et_money_fuwu, "50");
        click(services, R.id.tv_submit_fuwu);
        // A service item with a name and a price is still refused until a unit is chosen.
        assertEquals("请选择单位", toast());
        click(services, R.id.et_company_fuwu);
        // Confirming the unit dialog without changing it gives the unit "天", as the stored row
        // shows.
        click(dialog(), R.id.tv_submit);
        click(services, R.id.tv_submit_fuwu);
        Row item = backend.store.all("ranges").get(0);
        assertEquals("修水管 50 天 " + user.str("id"), item.str("title") + " " + item.str("price") + " " + item.str("unit") + " " + item.str("user_id"));
        // The saved item appears in the services list straight away.
        assertEquals(1, ((RecyclerView) services.findViewById(R.id.view_recycler_fuwu)).getAdapter().getItemCount());

        type(services, R.id.et_title_zhengshu, "电工证");
        click(services, R.id.tv_submit_zhengshu);
        assertEquals("请上传证书", toast());
        click(services, R.id.iv_add);
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo(services, "a.jpg").getPath()));
        answer(services, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, picked));
        // The photo is processed in the background, so submit is retried until a certificate row
        // is stored.
        until(() -> {
            click(services, R.id.tv_submit_zhengshu);
            return !backend.store.all("certificates").isEmpty();
        });
        assertEquals("电工证", backend.store.all("certificates").get(0).str("title"));
        assertEquals(1, ((RecyclerView) services.findViewById(R.id.view_recycler_zhengshu)).getAdapter().getItemCount());

        click(services, R.id.ll_choose_service);
        MapActivity map = follow(MapActivity.class);
        RecyclerView places = map.findViewById(R.id.map_rv);
        // The map first lists two places, and the second one is the restaurant.
        until(() -> places.getChildCount() == 2);
        assertEquals("餐厅", text(places.getChildAt(1), R.id.tv_address_1));
        type(map, R.id.et_search, "公园");
        ((EditText) map.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> places.getChildCount() == 1);
        click(map, R.id.header_right);
        // The map's result is passed by hand to the services screen, which started it.
        answer(services, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The service location reads as the place name, then a space, then the address of the one
        // place found.
        assertEquals("公园 " + text(places.getChildAt(0), R.id.tv_address_2), text(services, R.id.tv_fuwu_weizhi));
    }

    @Test
    public void serviceScopeAndCertificatesFromMyData() throws Exception {
        Row user = customer("13800000001", "abc123");
        backend.store.insert("ranges", new Row().with("user_id", user.str("id")).with("title", "修水管").with("price", "50").with("unit", "次"));
        backend.store.insert("certificates", new Row().with("user_id", user.str("id")).with("title", "电工证").with("picarr", backend.service() + "a.jpg"));
        me(user);
        tap(R.id.ll_my_data);
        MyDataActivity data = follow(MyDataActivity.class);
        // Each item is shown as title:price/unit followed by "、" and a line break.
        assertEquals("修水管:50/次、\n", text(data, R.id.tv_service));

        click(data, R.id.ll_service);
        ScopeOfServiceActivity scope = follow(ScopeOfServiceActivity.class);
        click(scope, R.id.tv_submit);
        assertEquals("请输入服务名称", toast());
        type(scope, R.id.et_name, "修水管");
        click(scope, R.id.tv_submit);
        // A name alone is not enough, because an amount is also required.
        assertEquals("请输入金额", toast());
        RecyclerView items = scope.findViewById(R.id.view_recycler);
        click(items.getChildAt(0).findViewById(R.id.ll_del));
        assertEquals("删除成功", toast());
        // The sum of two counts can be 0 only if both are 0, so the list and the store must both
        // be empty.
        assertEquals(0, items.getAdapter().getItemCount() + backend.store.all("ranges").size());
        // The data screen under the closed scope screen has refreshed to no items.
        assertEquals("", text(data, R.id.tv_service));

        click(data, R.id.ll_zzzs);
        EditQualificationCertificateActivity certificates = follow(EditQualificationCertificateActivity.class);
        click(certificates, R.id.tv_submit);
        assertEquals("请输入证书标题", toast());
        type(certificates, R.id.et_title, "焊工证");
        click(certificates, R.id.tv_submit);
        assertEquals("请上传证书", toast());
        RecyclerView grid = certificates.findViewById(R.id.recycler_view);
        // Two pictures, one pick after the other; the grid then hides its add button.
        for (String name : new String[]{"b.jpg", "c.jpg"}) {
            // The add cell is the last child of the grid.
            click(grid.getChildAt(grid.getChildCount() - 1));
            click(follow(ChoosePicActivity.class), R.id.tv_gallery);
            // The gallery step shows no screen of its own: it only waits for the picker's result.
            MultiSelectorImagesActivity gallery = Robolectric.buildActivity(MultiSelectorImagesActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo(gallery, name).getPath()));
            answer(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, picked));
            until(() -> grid.getChildCount() == 2);
        }
        click(certificates, R.id.tv_submit);
        assertEquals("焊工证", backend.store.all("certificates").get(1).str("title"));
        // The pictures are stored as one comma-separated string, here with two entries.
        assertEquals(2, backend.store.all("certificates").get(1).str("picarr").split(",").length);
        type(certificates, R.id.et_title, "钳工证");
        click(certificates, R.id.tv_submit);
        // After a submit the pictures are cleared, so a new title needs a new upload.
        assertEquals("请上传证书", toast());
        RecyclerView list = certificates.findViewById(R.id.view_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        // The inner picture list spans the full width of its row.
        assertEquals(list.getWidth(), list.getChildAt(0).findViewById(R.id.view_recycler).getWidth());
        // The first row is the certificate inserted at the start, so deleting it leaves the new
        // one first in the store.
        click(list.getChildAt(0).findViewById(R.id.ll_del));
        assertEquals("焊工证", backend.store.all("certificates").get(0).str("title"));
        // One row is left in the list and one in the store, and 1 + 1 - 1 gives 1.
        assertEquals(1, list.getAdapter().getItemCount() + backend.store.all("certificates").size() - 1);
    }
}
