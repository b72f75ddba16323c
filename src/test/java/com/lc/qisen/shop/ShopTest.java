package com.lc.qisen.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.qisen.AppTest;
import com.lc.qisen.R;
import com.lc.qisen.activity.ChoosePicActivity;
import com.lc.qisen.activity.EditedGoodsActivity;
import com.lc.qisen.activity.InformationDeliveryActivity;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.MultiSelectorImagesActivity;
import com.lc.qisen.activity.PersonalStoresActivity;
import com.lc.qisen.activity.PoiSugSearchAddress;
import com.lc.qisen.activity.ShangFamilyActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import backend.Backend;
import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant side's tests: stored merchants, goods and orders, the way in from the app's start
 * (customer login, Me, the shop entry, the merchant login) and pictures picked on the device.
 */
public abstract class ShopTest extends AppTest {

    /** The screens a picked picture is handed to are static; earlier tests' screens are gone. */
    @Before
    public void forgetScreens() {
        EditedGoodsActivity.refreshListener = null;
        PersonalStoresActivity.refreshListener = null;
        InformationDeliveryActivity.refreshListener = null;
    }

    /** A stored merchant that passed review and paid its deposit. */
    protected Row merchant(String phone) {
        Row shop = backend.store.insert("users", new Row().with("phone", phone).with("password", "shop123")
                .with("identity", "2").with("examine", "2").with("deposit", "2").with("shop_open", "2")
                .with("is_lahei", "0").with("balance", "0.00").with("title", "鲜果小铺").with("nickname", "王老板")
                .with("state", "1"));
        return shop.with("token", "token-" + shop.str("id"));
    }

    /** From the app's start to the merchant login: a customer logs in, opens Me and the shop entry. */
    protected LoginActivity shopLogin() {
        Activity main = loginCustomer(customer("13900000009", "abc123"));
        click(main, R.id.navigation_my);
        click(main, R.id.ll_dp);
        return follow(LoginActivity.class);
    }

    protected void login(LoginActivity login, Row shop) {
        type(login, R.id.edit_phone, shop.str("phone"));
        type(login, R.id.edit_password, shop.str("password"));
        click(login, R.id.login_btn);
    }

    protected ShangFamilyActivity enter(Row shop) {
        login(shopLogin(), shop);
        return follow(ShangFamilyActivity.class);
    }

    protected Row goods(Row shop, String title, String price, String stock) {
        return backend.store.insert("goods", new Row().with("shop_id", shop.str("id")).with("title", title)
                .with("price", price).with("stock", stock).with("state", "1").with("sort", "0")
                .with("category_id", backend.store.all("goods_categories").get(0).str("id")));
    }

    /** An order the (first) customer placed with the shop today for num of the goods. */
    protected Row order(Row shop, Row goods, int num, String status, String delivery) {
        Row customer = backend.store.first("users", u -> u.str("identity").equals("1"));
        Row order = backend.store.insert("indents", new Row().with("order_number", backend.orderNumber())
                .with("user_id", customer == null ? "" : customer.str("id")).with("shop_id", shop.str("id"))
                .with("status", status).with("state", "1").with("refund_status", "0").with("delivery", delivery)
                .with("money", Backend.money(num * goods.num("price"))).with("create_time", daysAgo(0)));
        backend.store.insert("indent_goods", new Row().with("indent_id", order.str("id")).with("goods_id", goods.str("id"))
                .with("title", goods.str("title")).with("cover", "").with("price", goods.str("price"))
                .with("goods_attr", "默认").with("goods_num", String.valueOf(num)));
        return order;
    }

    /** A create_time of that many days ago. */
    protected static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** A picture file on the device's storage. */
    protected File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picker the activity started last with this file, as the picker would. */
    protected void pick(Activity activity, File file) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent data = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(file.getPath())));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data.setData(Uri.fromFile(file)));
        settle();
    }

    /** Waits for the image compression threads, then for what they asked of the server. */
    protected void compressed() {
        until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("luban")));
        settle();
    }

    /** Adds a picture through a picture strip's add button, the gallery and the picker. */
    protected void addPicture(Activity activity, int strip, File file) {
        ViewGroup pictures = activity.findViewById(strip);
        click(pictures.getChildAt(pictures.getChildCount() - 1));
        Activity choose = follow(ChoosePicActivity.class);
        click(choose, R.id.tv_gallery);
        // The gallery screen shows nothing of its own: it only opens the picker.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultiSelectorImagesActivity.class.getName(), gallery.getComponent().getClassName());
        pick(Robolectric.buildActivity(MultiSelectorImagesActivity.class, gallery).setup().get(), file);
        compressed();
    }

    /** Takes a picture from the album through the picture source dialog. */
    protected void album(Activity activity, File file) {
        click(dialog(), R.id.tv_gallery);
        pick(activity, file);
        compressed();
    }

    /** Fills the goods form with a cover, a category, the fields, a spec and a detail picture, and submits it. */
    protected void addGoods(EditedGoodsActivity add, String freight) throws Exception {
        File photo = picture("goods.png");
        click(add, R.id.iv_cover);
        album(add, photo);
        click(add, R.id.ll_classif);
        click(dialog(), R.id.tv_submit);
        int[] fields = {R.id.et_goods_name, R.id.et_goods_brief, R.id.et_money, R.id.et_original_price,
                R.id.et_goods_stock, R.id.et_add_parameter, R.id.et_freight, R.id.et_describe};
        String[] values = {"红富士苹果", "脆甜多汁", "12.5", "15", "100", "5斤装", freight, "产地直发"};
        for (int i = 0; i < fields.length; i++) {
            type(add, fields[i], values[i]);
        }
        click(add, R.id.tv_fix);
        click(add, R.id.ll_xxby);
        addPicture(add, R.id.recycler_goods, photo);
        click(add, R.id.tv_submit);
        assertEquals("添加成功", toast());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    protected String rowText(Activity activity, int index, int id) {
        return ((TextView) row(activity, index, id)).getText().toString();
    }

    /** A view of a list's row, scrolled into sight. */
    protected View row(Activity activity, int index, int id) {
        return item(activity, R.id.view_recycler, index).findViewById(id);
    }

    protected View item(Activity activity, int list, int index) {
        RecyclerView rows = activity.findViewById(list);
        rows.scrollToPosition(index);
        wait(50);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAdapterPosition(rows.getChildAt(i)) == index) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("row " + index + " is not shown");
    }

    /** Picks a place through the address picker the screen opens, with location allowed and on. */
    protected void address(Activity screen, int opener) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(screen, opener);
        PoiSugSearchAddress poi = follow(PoiSugSearchAddress.class);
        EditText search = poi.findViewById(R.id.et_search);
        search.setText("万达广场");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        ((ListView) poi.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        settle();
        assertTrue(poi.isFinishing());
    }
}
