/*
 * Tests the merchant login reached from the customer app: a reviewed, deposit-paid merchant enters
 * merchant mode and leaves it, and review state, identity, password and deposit each decide where
 * a login goes. Entering saves the shop id and switches the chat client to the shop's token;
 * leaving clears the id and switches back to the customer's token.
 */
package com.lc.qisen.shop;


import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.PayGuaranteeActivity;
import com.lc.qisen.activity.ShangFamilyActivity;

import org.junit.Test;

import backend.Store.Row;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A merchant logs in from the customer app, enters merchant mode and leaves it. */
public class MerchantLoginTest extends ShopTest {

    @Test
    public void merchantEntersAndLeavesMerchantMode() {
        Row shop = merchant("13600000001");
        ShangFamilyActivity family = enter(shop);
        assertEquals("登录成功", toast());
        assertEquals(shop.str("id"), BaseApplication.basePreferences.readShopId());
        // merchant() gives each shop the token "token-" plus its id, which becomes the chat user
        // id.
        assertEquals(shop.str("token"), RongIMClient.getInstance().getCurrentUserId());
        assertEquals("鲜果小铺", text(family, R.id.tv_shop_name));

        click(family, R.id.ll_back);
        assertTrue(family.isFinishing());
        // Leaving merchant mode empties the saved shop id.
        assertEquals("", BaseApplication.basePreferences.readShopId());
        assertEquals(BaseApplication.basePreferences.readToken(), RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void reviewAndDepositDecideTheWayIn() {
        Row shop = merchant("13600000001");
        LoginActivity login = shopLogin();
        assertEquals("欢迎登录回利多商家端", text(login, R.id.tv_title));

        // examine "1" means review is pending and "3" means it failed; both stop the login with a
        // toast.
        shop.put("examine", "1");
        login(login, shop);
        assertEquals("审核中 请稍后", toast());
        shop.put("examine", "3");
        login(login, shop);
        assertEquals("审核失败，请线下联系", toast());
        Row customer = backend.store.first("users", u -> u.str("identity").equals("1"));
        login(login, customer);
        assertEquals("账号不是商家用户", toast());
        // A row with the right phone and a different password fails the login.
        login(login, new Row().with("phone", shop.str("phone")).with("password", "wrong1"));
        assertEquals("手机号或密码错误", toast());

        shop.put("examine", "2");
        // An unpaid deposit opens the guarantee payment screen with the shop id and does not save
        // the shop id.
        shop.put("deposit", "1");
        login(login, shop);
        PayGuaranteeActivity pay = follow(PayGuaranteeActivity.class);
        assertEquals(shop.str("id"), pay.getIntent().getStringExtra("id"));
        assertEquals("", BaseApplication.basePreferences.readShopId());

        // A shop the platform opened without a deposit goes in; the next visit is prefilled.
        shop.put("shop_open", "1");
        // A fresh login screen from the same intent; shop_open "1" lets the shop in although
        // deposit is still "1".
        login(launch(LoginActivity.class, login.getIntent()), shop);
        follow(ShangFamilyActivity.class);
        LoginActivity again = launch(LoginActivity.class, login.getIntent());
        // The phone of the last successful login is prefilled on the next visit.
        assertEquals(shop.str("phone"), text(again, R.id.edit_phone));
    }
}
