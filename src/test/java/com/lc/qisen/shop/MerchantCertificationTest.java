/*
 * Tests the merchant application form, reached from the merchant login's register link, from
 * sending a verification code to storing the new shop. form() opens a fresh form through the
 * customer login, and fill() types every text field except the code. One test submits a full
 * application and checks the stored user row. The other steps through each field check in the
 * order the form raises them, including the location permission and GPS prompts, and ends on the
 * server rejecting a wrong code.
 */
package com.lc.qisen.shop;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.MerchantCertificationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying to become a merchant. */
public class MerchantCertificationTest extends ShopTest {

    /**
     * Each call logs a customer in through shopLogin() before following the register link.
     */
    private MerchantCertificationActivity form() {
        LoginActivity login = shopLogin();
        click(login, R.id.tv_register);
        return follow(MerchantCertificationActivity.class);
    }

    /**
     * Leaves the verification code, address and photos to the caller.
     */
    private void fill(MerchantCertificationActivity form, String phone) {
        type(form, R.id.et_title, "鲜果小铺");
        type(form, R.id.et_name, "王五");
        type(form, R.id.et_phone, phone);
        type(form, R.id.et_pass, "shop123");
        type(form, R.id.et_confirm_pass, "shop123");
        type(form, R.id.et_credit, "91110000MA01");
    }

    @Test
    public void applyToBecomeAMerchant() throws Exception {
        MerchantCertificationActivity form = form();
        fill(form, "13600000002");
        click(form, R.id.appGetVerification);
        assertEquals("验证码已发送", toast());
        // sentCode returns the code the backend sent to that phone for the "reg" purpose.
        type(form, R.id.et_code, backend.sentCode("13600000002", "reg"));
        address(form, R.id.ll_address);
        assertTrue(text(form, R.id.tv_address).endsWith("万达广场"));
        // The view just before the image slot in its parent is its label, which must read as the
        // business licence.
        ViewGroup slots = (ViewGroup) form.findViewById(R.id.image).getParent();
        assertEquals("营业执照", ((TextView) slots.getChildAt(slots.indexOfChild(form.findViewById(R.id.image)) - 1)).getText().toString());
        File photo = picture("card.png");
        // The two ID card slots and the licence slot each start a picker that pick() answers with
        // the same file.
        for (int id : new int[]{R.id.sfz1, R.id.sfz2, R.id.image}) {
            click(form, id);
            pick(form, photo);
        }
        click(form, R.id.tv_submit);
        assertEquals("提交成功，请等待审核", toast());
        assertTrue(form.isFinishing());

        Row shop = backend.store.first("users", u -> u.str("phone").equals("13600000002"));
        // Identity "2" marks a merchant account.
        assertEquals("2", shop.str("identity"));
        assertEquals("鲜果小铺", shop.str("title"));
        assertEquals("91110000MA01", shop.str("credit_code"));
        // Picking an address also stores coordinates, so latitude is not empty.
        assertTrue(shop.str("address").endsWith("万达广场") && !shop.str("latitude").isEmpty());
        assertTrue(shop.str("shop_idcard_front").contains("/uploads/") && shop.str("license").contains("/uploads/"));
        // The new shop is stored with deposit "1", unlike the deposit "2" that merchant() gives.
        assertEquals("1", shop.str("deposit"));
    }

    @Test
    public void everyFieldIsCheckedInOrder() throws Exception {
        MerchantCertificationActivity form = form();
        // The code button checks the phone first: empty, then a wrong format, then a number
        // already registered.
        click(form, R.id.appGetVerification);
        assertEquals(form.getString(R.string.phone_null), toast());
        type(form, R.id.et_phone, "2360000000");
        click(form, R.id.appGetVerification);
        assertEquals(form.getString(R.string.Verification_phone), toast());
        // Stores a merchant with this phone so the next request hits the already-registered check.
        merchant("13600000003");
        type(form, R.id.et_phone, "13600000003");
        click(form, R.id.appGetVerification);
        assertEquals("该手机号已注册", toast());

        // On each submit the toast names the current failing field, then that field is changed;
        // et_phone appears twice (empty, then badly formatted), and so does et_pass (empty, then
        // 12345, one character short of 6).
        Object[][] steps = {
                {R.id.et_title, "鲜果小铺", "请输入店铺名称"},
                {R.id.et_name, "王五", "请输入店主真实姓名"},
                {R.id.et_phone, "2360000000", "请输入手机号码"},
                {R.id.et_phone, "13600000002", form.getString(R.string.Verification_phone)},
                {R.id.et_code, "123456", "请输入验证码"},
                {R.id.et_pass, "12345", form.getString(R.string.password_null)},
                {R.id.et_pass, "shop123", "登录密码为6-12位数字或英文"},
                {R.id.et_confirm_pass, "shop123", form.getString(R.string.judge_password)},
                {R.id.et_credit, "91110000MA01", "请输入信用代码"},
        };
        // Clears the phone left at 13600000003 by the code checks so its empty check is reached in
        // turn.
        type(form, R.id.et_phone, "");
        for (Object[] step : steps) {
            click(form, R.id.tv_submit);
            assertEquals(step[2], toast());
            type(form, (Integer) step[0], (String) step[1]);
        }
        click(form, R.id.tv_submit);
        assertEquals("请选择公司地址", toast());
        click(form, R.id.ll_address);
        // Without the permission, opening the address picker only asks for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission granted but GPS off, the screen asks for GPS instead of opening the
        // picker.
        shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(form, R.id.ll_address);
        assertEquals("请开启GPS！", toast());
        address(form, R.id.ll_address);

        File photo = picture("card.png");
        String[] missing = {"请上传身份证正面", "请上传身份证反面", "请上传营业执照"};
        int[] slots = {R.id.sfz1, R.id.sfz2, R.id.image};
        // Each missing photo is reported in slot order, and filling one reveals the next.
        for (int i = 0; i < 3; i++) {
            click(form, R.id.tv_submit);
            assertEquals(missing[i], toast());
            click(form, slots[i]);
            pick(form, photo);
        }
        click(form, R.id.tv_submit);
        // Every local check passes, so the request reaches the server, which rejects 123456
        // because it was never sent.
        assertEquals("验证码错误", toast());
        // The form stays open after a server-side rejection.
        assertTrue(!form.isFinishing());
    }
}
