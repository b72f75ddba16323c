/*
 * Covers cancelling a merchant's shop. cancelForm goes from the shop entry through the store
 * screen to the cancel form. The full path fills the form with the code the backend sent, chooses
 * Alipay and submits. It then checks the cancelled flag, a 500.00 withdrawal to the given account,
 * and that logging in again shows the shop as cancelled. The checks test submits field by field
 * and reads the toast for each field in turn. The shop stays uncancelled when the code is wrong.
 */
package com.lc.qisen.shop;


import com.lc.qisen.R;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.PersonalStoresActivity;
import com.lc.qisen.activity.PersonalStoresCancelActivity;
import com.lc.qisen.activity.PersonalStoresCancelStatusActivity;

import org.junit.Test;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cancelling the shop and asking for the deposit back; the shop can no longer log in. */
public class CancelShopTest extends ShopTest {

    /**
     * enter(shop) gives the screen holding ll_dp. From there tv_zx on the store screen opens the
     * cancel form.
     */
    private PersonalStoresCancelActivity cancelForm(Row shop) {
        click(enter(shop), R.id.ll_dp);
        click(follow(PersonalStoresActivity.class), R.id.tv_zx);
        return follow(PersonalStoresCancelActivity.class);
    }

    @Test
    public void cancelTheShopAndGetTheDepositBack() {
        Row shop = merchant("13600000001");
        PersonalStoresCancelActivity form = cancelForm(shop);
        assertTrue(text(form, R.id.tv_tsy).startsWith("注销店铺后"));
        type(form, R.id.et_phone, "13600000001");
        click(form, R.id.appGetVerification);
        assertEquals("验证码已发送", toast());
        // The code typed here is the one the backend recorded as sent to this phone.
        type(form, R.id.et_code, backend.sentCode("13600000001", "tong"));
        type(form, R.id.et_name, "王五");
        type(form, R.id.et_number, "wangwu@example.com");
        click(form, R.id.ll_zhifub);
        click(form, R.id.tv_submit);
        assertEquals("注销申请已提交", toast());
        PersonalStoresCancelStatusActivity status = follow(PersonalStoresCancelStatusActivity.class);
        // Submitting sets the shop's cancelled column to "1". It also inserts a withdrawal for the
        // shop of 500.00 to the account typed in et_number.
        assertEquals("1", shop.str("cancelled"));
        Row refund = backend.store.first("withdrawals", w -> w.str("user_id").equals(shop.str("id")));
        assertEquals("500.00", refund.str("money"));
        assertEquals("wangwu@example.com", refund.str("account"));

        click(status, R.id.back_iv);
        LoginActivity login = follow(LoginActivity.class);
        // The cancelled shop's login is refused with 店铺已注销, and the app goes to the cancel status
        // screen.
        login(login, shop);
        assertEquals("店铺已注销", toast());
        follow(PersonalStoresCancelStatusActivity.class);
    }

    @Test
    public void cancelFormChecks() {
        Row shop = merchant("13600000001");
        PersonalStoresCancelActivity form = cancelForm(shop);
        click(form, R.id.appGetVerification);
        assertEquals(form.getString(R.string.phone_null), toast());
        type(form, R.id.et_phone, "13600000002");
        click(form, R.id.appGetVerification);
        assertEquals("请输入店铺注册手机号", toast());
        // Each step types one value, submits, and expects the toast for the first check that still
        // fails. Each value clears the toast of the step before, so the rows must stay in this
        // order.
        Object[][] steps = {
                {R.id.et_phone, "", form.getString(R.string.phone_null)},
                {R.id.et_phone, "1360000", form.getString(R.string.Verification_phone)},
                {R.id.et_phone, "13600000001", "验证码不能为空"},
                {R.id.et_code, "000000", "真实姓名不能为空"},
                {R.id.et_name, "王五", "退款账号不能为空"},
                {R.id.et_number, "wangwu@example.com", "您还未安装微信客户端"},
        };
        for (Object[] step : steps) {
            type(form, (Integer) step[0], (String) step[1]);
            click(form, R.id.tv_submit);
            assertEquals(step[2], toast());
        }
        // Picking Alipay gets past the WeChat client check. Then the code 000000 is rejected.
        click(form, R.id.ll_zhifub);
        click(form, R.id.tv_submit);
        assertEquals("验证码错误", toast());
        // A rejected form leaves the cancelled column empty.
        assertEquals("", shop.str("cancelled"));
    }
}
