/*
 * Tests the shop's profile screen, opened from the merchant home, and the phone and freight
 * screens it leads to. myShop() logs the shop in and opens its profile; rename() sends a name
 * through the shared name-setting screen for whichever row is clicked. Each change is checked both
 * in the user row the backend store holds and on screen, and the freight settings are also checked
 * after relaunching from the same intent. The phone test changes one field at a time to a bad
 * value and restores it, so each check is seen alone before the real rebind, which ends the login.
 */
package com.lc.qisen.shop;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.PersonalStoresActivity;
import com.lc.qisen.activity.SettingFreightActivity;
import com.lc.qisen.activity.SettingNameActivity;
import com.lc.qisen.activity.SettingPhoneActivity;
import com.lc.qisen.activity.ShangFamilyActivity;

import org.junit.Test;

import java.io.File;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop's profile, its phone, and its delivery and freight. */
public class ProfileTest extends ShopTest {

    /**
     * Each call goes through a full shop login before opening the profile.
     */
    private PersonalStoresActivity myShop(Row shop) {
        ShangFamilyActivity family = enter(shop);
        click(family, R.id.ll_dp);
        return follow(PersonalStoresActivity.class);
    }

    /**
     * Shop name and nickname rows open the same name screen; row picks which field is saved.
     */
    private void rename(PersonalStoresActivity stores, int row, String name) {
        click(stores, row);
        SettingNameActivity setting = follow(SettingNameActivity.class);
        type(setting, R.id.et_name, name);
        click(setting, R.id.tv_submit);
    }

    @Test
    public void editTheShopProfile() throws Exception {
        Row shop = merchant("13600000001");
        PersonalStoresActivity stores = myShop(shop);
        assertEquals("鲜果小铺", text(stores, R.id.tv_shop_name));
        assertEquals("13600000001", text(stores, R.id.tv_shop_phone));
        // An empty name is rejected with a toast and the title stays as it was.
        rename(stores, R.id.ll_shop_name, "");
        assertEquals("用户名不能为空", toast());
        rename(stores, R.id.ll_shop_name, "果园小铺");
        assertEquals("果园小铺", shop.str("title"));
        assertEquals("果园小铺", text(stores, R.id.tv_shop_name));
        rename(stores, R.id.ll_shop_nickname, "老王");
        assertEquals("修改成功", toast());
        assertEquals("老王", text(stores, R.id.tv_shop_nickname));

        File photo = picture("shop.png");
        // The avatar and doorway photos come from the album option of the source dialog and are
        // uploaded, so the stored value is a server path.
        click(stores, R.id.image);
        album(stores, photo);
        assertTrue(shop.str("avatar").contains("/uploads/"));
        click(stores, R.id.iv_doorway);
        album(stores, photo);
        assertEquals("修改成功", toast());
        assertTrue(shop.str("pic").contains("/uploads/"));

        address(stores, R.id.ll_shop_address);
        assertEquals("修改成功", toast());
        assertTrue(shop.str("address").endsWith("万达广场"));
        assertEquals(shop.str("address"), text(stores, R.id.tv_shop_address));

        // The introduction text is checked before its pictures.
        click(stores, R.id.tv_submit);
        assertEquals("请填写门店介绍", toast());
        type(stores, R.id.et_describe, "自家果园，当天采摘");
        click(stores, R.id.tv_submit);
        assertEquals("请上传门店介绍图片", toast());
        addPicture(stores, R.id.recycler_view, photo);
        addPicture(stores, R.id.recycler_view, picture("hall.png"));
        // Deletes the second picture, so only shop.png is saved.
        click(item(stores, R.id.recycler_view, 1).findViewById(R.id.evaluate_delete));
        click(stores, R.id.tv_submit);
        assertEquals("修改成功", toast());
        assertTrue(stores.isFinishing());
        assertEquals("自家果园，当天采摘", shop.str("introduce"));
        // One picture means one path with no comma separator.
        assertTrue(shop.str("introduce_img").endsWith("shop.png") && !shop.str("introduce_img").contains(","));

        PersonalStoresActivity again = launch(PersonalStoresActivity.class, stores.getIntent());
        rename(again, R.id.ll_shop_name, "鲜果小铺");
        // The relaunched screen's strip holds the saved picture and the add item at its end that
        // addPicture() clicks.
        assertEquals(2, rows(again, R.id.recycler_view));
    }

    @Test
    public void rebindTheShopPhone() {
        Row shop = merchant("13600000001");
        PersonalStoresActivity stores = myShop(shop);
        click(stores, R.id.ll_shop_phone);
        SettingPhoneActivity phone = follow(SettingPhoneActivity.class);
        // The old phone's format is checked before a code is sent.
        type(phone, R.id.et_yuan, "123");
        type(phone, R.id.et_phone, "13600000009");
        click(phone, R.id.appGetVerification);
        assertEquals("原手机号格式不正确", toast());
        type(phone, R.id.et_yuan, "13600000001");
        click(phone, R.id.appGetVerification);
        assertEquals("验证码已发送", toast());

        // Each step is {field, bad value, expected toast}; the loop types the bad value, submits,
        // checks the toast and restores the field, so earlier steps do not affect later ones.
        Object[][] steps = {
                {R.id.et_yuan, "", "原手机号不能为空"},
                {R.id.et_yuan, "123", "原手机号格式不正确"},
                {R.id.et_phone, "", phone.getString(R.string.phone_null)},
                {R.id.et_phone, "1360000", phone.getString(R.string.Verification_phone)},
                {R.id.et_code, "", phone.getString(R.string.code_null)},
                {R.id.et_code, "000000", "验证码错误"},
                {R.id.et_yuan, "13600000002", "原手机号不正确"},
        };
        // Sets the valid old phone and the code actually sent for the new number, so only each
        // step's bad value fails.
        type(phone, R.id.et_yuan, "13600000001");
        // The code is sent to the new number under the "reg" purpose.
        type(phone, R.id.et_code, backend.sentCode("13600000009", "reg"));
        for (Object[] step : steps) {
            String kept = text(phone, (Integer) step[0]);
            type(phone, (Integer) step[0], (String) step[1]);
            click(phone, R.id.tv_submit);
            assertEquals(step[2], toast());
            type(phone, (Integer) step[0], kept);
        }
        // No failed submit changed the stored phone.
        assertEquals("13600000001", shop.str("phone"));
        click(phone, R.id.tv_submit);
        assertEquals("修改成功，请重新登录", toast());
        assertEquals("13600000009", shop.str("phone"));
        // A successful rebind clears the saved shop phone and closes both screens, forcing a new
        // login.
        assertEquals("", BaseApplication.basePreferences.readPhoneShop());
        assertTrue(phone.isFinishing() && stores.isFinishing());
    }

    @Test
    public void deliveryAndFreight() {
        Row shop = merchant("13600000001");
        click(myShop(shop), R.id.ll_shop_freight);
        SettingFreightActivity freight = follow(SettingFreightActivity.class);
        click(freight, R.id.tv_submit);
        // At least one delivery method must be chosen before saving.
        assertEquals("请选择只是少一种配送方式", toast());
        // Each free-shipping toggle works only after its delivery method is selected.
        click(freight, R.id.ll_xxps);
        assertEquals("请先选择线下配送", toast());
        click(freight, R.id.ll_sjps);
        assertEquals("请先选择商家配送", toast());
        click(freight, R.id.ll_select_xxps);
        // Selecting offline delivery and then toggling turns free shipping for it to 否.
        click(freight, R.id.ll_xxps);
        assertEquals("否", ((TextView) ((LinearLayout) freight.findViewById(R.id.ll_xxps)).getChildAt(1)).getText().toString());
        click(freight, R.id.tv_submit);
        // Offline delivery without free shipping needs a fee.
        assertEquals("请输入线下配送运费", toast());
        type(freight, R.id.et_xxps, "5");
        click(freight, R.id.ll_select_sjps);
        click(freight, R.id.tv_submit);
        assertEquals("设置成功", toast());
        assertTrue(freight.isFinishing());
        // Both methods chosen give freight_type "3"; free shipping 否 is "1", the offline fee 5
        // goes to freight2, and parcel is "2".
        assertEquals("3", shop.str("freight_type"));
        assertEquals("1", shop.str("free_shipping"));
        assertEquals("5", shop.str("freight2"));
        assertEquals("2", shop.str("parcel"));

        // A relaunch from the same intent loads the saved fee and free-shipping choice.
        SettingFreightActivity again = launch(SettingFreightActivity.class, freight.getIntent());
        assertEquals("5", text(again, R.id.et_xxps));
        assertEquals("否", ((TextView) ((LinearLayout) again.findViewById(R.id.ll_xxps)).getChildAt(1)).getText().toString());
        click(again, R.id.ll_xxps);
        assertEquals("是", ((TextView) ((LinearLayout) again.findViewById(R.id.ll_xxps)).getChildAt(1)).getText().toString());
        click(again, R.id.tv_submit);
        assertEquals("设置成功", toast());
        // Toggling back to 是 and saving stores free_shipping "2".
        assertEquals("2", shop.str("free_shipping"));
    }
}
