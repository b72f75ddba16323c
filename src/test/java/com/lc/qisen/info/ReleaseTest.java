/*
 * Robolectric tests of the publish tab of the hub, for plain info and for errands with a bounty.
 * The form sends the post to the backend. A bounty is then paid from the wallet on a separate pay
 * screen with a six-digit pay password. The helpers walk the form's sub-flows: writing image
 * files, picking pictures through the gallery picker, choosing the trading address, and typing
 * into fields. Tests check the toasts shown in validation order, the stored info row and the
 * user's balance. The stored row is created before payment, with is_pay 0 until payment succeeds.
 */
package com.lc.qisen.info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.lc.qisen.R;
import com.lc.qisen.activity.ChoosePicActivity;
import com.lc.qisen.activity.MultiSelectorImagesActivity;
import com.lc.qisen.activity.PoiSugSearchAddress;
import com.lc.qisen.activity.SelectPayActivity4;
import com.lc.qisen.dialog.PayMentDialog;
import com.lc.qisen.fragment.ReleaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing info or an errand with a bounty paid from the wallet.
 */
public class ReleaseTest extends InfoTest {

    /** Image files on the device's storage, as the picker finds them. */
    private void photos(String... names) throws IOException {
        // Each file is written into the app's external files directory, where the image picker
        // lists it.
        for (String name : names) {
            // try-with-resources closes each stream, so the file is complete before the picker
            // scans the directory.
            try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name))) {
                out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
            }
        }
    }

    /** From the picture strip's add button through the gallery picker, choosing the first count files. */
    private void pickPictures(View form, int count) {
        // The strip ends with the add button, so its item count is the picture count plus one.
        RecyclerView strip = form.findViewById(R.id.recycler_view);
        int before = strip.getAdapter().getItemCount();
        // before - 1 is the index of the add button at the end of the strip.
        click(row(strip, before - 1));
        click(follow(ChoosePicActivity.class), R.id.tv_gallery);
        // The gallery step shows nothing of its own: it only starts the picker.
        MultiSelectorImagesActivity gallery = Robolectric.buildActivity(MultiSelectorImagesActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The image picker is started from the gallery screen built just above, so following it
        // needs that screen to have been set up first.
        ImageSelectorActivity picker = follow(ImageSelectorActivity.class);
        ListView files = views(picker.getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < count; i++) {
            // Picking positions 0 to count-1 selects the first count files in the picker's
            // listing.
            files.performItemClick(null, i, i);
        }
        // The first Button in the picker confirms the selection and sets the picker's result.
        click(views(picker.getWindow().getDecorView(), Button.class).get(0));
        // The picker's result is handed back by hand to the gallery screen that asked for it. That
        // screen then passes the pictures on to the form.
        shadowOf(gallery).receiveResult(shadowOf(gallery).peekNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The pictures arrive asynchronously. The wait ends once the strip has grown by exactly
        // count items.
        until(() -> strip.getAdapter().getItemCount() == before + count);
        settle();
    }

    /** The trading place through the address picker: the location stand-in's place of that name. */
    private void chooseAddress(View form, String place) {
        // The address picker checks the location permission before it opens, so the permission is
        // granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(form.findViewById(R.id.tv_address));
        // This toast confirms that the GPS check passed before the picker starts.
        assertEquals("GPS模块正常", toast());
        PoiSugSearchAddress picker = follow(PoiSugSearchAddress.class);
        type(picker, R.id.et_search, place);
        clickText(picker.getWindow().getDecorView(), "搜索");
        ListView places = picker.findViewById(R.id.list_view);
        // Choosing the first search result fills the form's address and closes the picker.
        places.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
    }

    /** The publish tab of the hub; the form under its tabs gets the window's height. */
    private View releaseForm(Activity main) {
        click(main, R.id.navigation_release);
        // The publish fragment is found by its class name used as a tag, and the test works on its
        // root view.
        View form = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(ReleaseFragment.class.getName()).getView();
        // A positive height on the title's container shows the form has been laid out inside the
        // tabbed screen.
        assertTrue(((View) form.findViewById(R.id.et_title).getParent().getParent()).getHeight() > 0);
        return form;
    }

    /**
     * Sets the text directly, bypassing typing; the form reads these fields only on submit.
     */
    private void fill(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void publishAnErrandAndPayItsBountyFromTheWallet() throws IOException {
        // The 100.00 balance and the 123456 pay password let the wallet payment below succeed.
        Row user = customer("13800000001", "abc123").with("balance", "100.00").with("payment_password", "123456");
        photos("a.jpg", "b.jpg");
        View form = releaseForm(loginCustomer(user));
        // rl_trbs switches the form to an errand, which is stored as type 2 and requires a bounty.
        click(form.findViewById(R.id.rl_trbs));
        fill(form, R.id.et_title, "帮忙取快递");
        fill(form, R.id.et_describe, "菜鸟驿站两个包裹");
        click(form.findViewById(R.id.et_classif));
        // Confirming the category dialog without changing it selects its default entry, which
        // shows as 有偿服务.
        click(dialog(), R.id.tv_submit);
        assertEquals("有偿服务", ((TextView) form.findViewById(R.id.et_classif)).getText().toString());
        pickPictures(form, 2);
        chooseAddress(form, "科技园");
        fill(form, R.id.et_money, "10");
        click(form.findViewById(R.id.tv_submit));

        SelectPayActivity4 pay = follow(SelectPayActivity4.class);
        click(pay, R.id.ll_qb);
        for (int digit : new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6}) {
            // The six digits typed match the seeded pay password and complete the payment.
            click(dialog(), digit);
        }
        assertTrue(dialog() instanceof PayMentDialog);
        assertTrue(pay.isFinishing());
        Row post = backend.store.all("info").get(0);
        assertEquals("帮忙取快递", post.str("title"));
        assertEquals("2", post.str("type"));
        // The two picked pictures are stored as one comma-separated content_pic value.
        assertEquals(2, post.str("content_pic").split(",").length);
        assertEquals("广东省深圳市南山区科技园", post.str("address"));
        assertEquals("1", post.str("is_pay"));
        // The 10 bounty is taken from the wallet: 100.00 - 10 = 90.00.
        assertEquals("90.00", user.str("balance"));
    }

    @Test
    public void releaseChecksItsInputInOrder() {
        View form = releaseForm(loginCustomer(customer("13800000001", "abc123")));
        // The contact phone is prefilled from the logged-in account.
        assertEquals("13800000001", ((TextView) form.findViewById(R.id.et_phone)).getText().toString());
        click(form.findViewById(R.id.rl_trbs));
        // Each step submits, expects that toast, and then supplies the missing input. The order of
        // the table is therefore the order of the form's checks. A null field name means the step
        // needs a dialog or a picker instead of typing.
        String[][] steps = {{"请填写标题", "et_title", "代买药"}, {"请填写描述", "et_describe", "布洛芬一盒"},
                {"请选择分类", null, null}, {"请填写赏金", "et_money", "4"}, {"赏金不能少于5元", "et_money", "5"},
                {"请选择交易地址", null, null}, {"请填写联系方式", "et_phone", "23800000000"}, {"请输入正确的手机号码", "et_phone", "13800000001"}};
        for (String[] step : steps) {
            click(form.findViewById(R.id.tv_submit));
            assertEquals(step[0], toast());
            // The category has no text field; it is set through its dialog.
            if (step[0].equals("请选择分类")) {
                click(form.findViewById(R.id.et_classif));
                click(dialog(), R.id.tv_submit);
            } else if (step[0].equals("请选择交易地址")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
                // Turning the GPS provider off makes the address click stop at the open-GPS toast
                // instead of starting the picker.
                shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
                click(form.findViewById(R.id.tv_address));
                assertEquals("请开启GPS！", toast());
                shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                chooseAddress(form, "药店");
                // The phone field is cleared after the address is chosen, so the next submit
                // reaches the empty-phone check.
                fill(form, R.id.et_phone, "");
            } else if (step[1] != null) {
                // The table holds view id names, which are resolved to ids at run time.
                fill(form, form.getResources().getIdentifier(step[1], "id", "com.lc.qisen"), step[2]);
            }
        }
        // The server turns the post down: the form says so and keeps what was typed.
        backend.store.delete("users", backend.store.all("users").get(0));
        click(form.findViewById(R.id.tv_submit));
        assertEquals("发布失败", toast());
        assertEquals("代买药", ((TextView) form.findViewById(R.id.et_title)).getText().toString());
        // No info row is stored when publishing fails.
        assertTrue(backend.store.all("info").isEmpty());
    }

    @Test
    public void infoWithoutBountyIsPublishedAtOnceWithPicturesOfTwoBatches() throws IOException {
        photos("a.jpg");
        View form = releaseForm(loginCustomer(customer("13800000001", "abc123")));
        fill(form, R.id.et_title, "出售自行车");
        fill(form, R.id.et_describe, "九成新");
        click(form.findViewById(R.id.et_classif));
        // The errand switch is never clicked, so the post stays plain with no bounty and is
        // published without payment.
        click(dialog(), R.id.tv_submit);
        pickPictures(form, 1);
        // Two separate picks each add one picture, so the strip grows to 2 pictures plus the add
        // button.
        pickPictures(form, 1);
        RecyclerView strip = form.findViewById(R.id.recycler_view);
        click(row(strip, 1).findViewById(R.id.evaluate_delete));
        // Deleting one picture leaves one picture and the add button.
        assertEquals(2, strip.getAdapter().getItemCount());
        chooseAddress(form, "地铁站");
        click(form.findViewById(R.id.tv_submit));
        assertEquals("发布成功", toast());
        // No pay screen: the only start left is the login screen's permission request.
        assertEquals(null, started().getComponent());
        Row post = backend.store.all("info").get(0);
        assertEquals(1, post.str("content_pic").split(",").length);
        // With a single picture, the cover equals the content_pic value.
        assertEquals(post.str("content_pic"), post.str("cover"));
        assertEquals("", ((TextView) form.findViewById(R.id.et_title)).getText().toString());
        fill(form, R.id.et_title, "出售电脑");
        fill(form, R.id.et_describe, "八成新");
        click(form.findViewById(R.id.tv_submit));
        // A successful publish clears the whole form, including the chosen category. That is why
        // the next submit stops at the category check.
        assertEquals("请选择分类", toast());
    }

    @Test
    public void walletPaymentNeedsBalanceAPayPasswordAndTheRightOne() {
        Row user = customer("13800000001", "abc123").with("balance", "5.00");
        View form = releaseForm(loginCustomer(user));
        click(form.findViewById(R.id.rl_trbs));
        fill(form, R.id.et_title, "代排队");
        fill(form, R.id.et_describe, "医院挂号");
        click(form.findViewById(R.id.et_classif));
        click(dialog(), R.id.tv_submit);
        chooseAddress(form, "医院");
        fill(form, R.id.et_money, "20");
        // The bounty of 20 exceeds the 5.00 balance, so the wallet option is refused below.
        click(form.findViewById(R.id.tv_submit));
        // The pay screen's intent is kept so the screen can be relaunched after the balance
        // changes.
        Intent payment = started();
        SelectPayActivity4 pay = follow(SelectPayActivity4.class);
        click(pay, R.id.ll_qb);
        assertEquals("余额不足，请充值", toast());

        user.with("balance", "50.00");
        pay = launch(SelectPayActivity4.class, payment);
        click(pay, R.id.ll_qb);
        // A user without a pay password is stopped at this check before any digit is asked for.
        assertEquals("还未设置支付密码", toast());
        user.with("payment_password", "123456");
        click(pay, R.id.ll_qb);
        for (int i = 0; i < 6; i++) {
            // Six ones do not match the pay password set just above.
            click(dialog(), R.id.btn_1);
        }
        assertEquals("支付密码错误", toast());
        // The info row already exists, but it stays unpaid (is_pay 0) and the balance is
        // untouched.
        assertEquals("0", backend.store.all("info").get(0).str("is_pay"));
        assertEquals("50.00", user.str("balance"));
    }
}
