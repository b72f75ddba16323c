/*
 * Tests the account flows: registration, login, the usage-fee payment, password reset and change,
 * block appeals and logging out. Every test starts from the splash or from a logged-in hub, and
 * checks both the toasts and the backend's stored rows. Shared helpers do the form filling: code()
 * asks the backend for a verification code and types in what it sent. Several tests use
 * table-driven checks, where each row corrects the previous failure so that the form reaches its
 * next check.
 */
package com.lc.qisen.account;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lc.qisen.AppTest;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.ChangePasswordActivity;
import com.lc.qisen.activity.LaheiActivity;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.MainActivity;
import com.lc.qisen.activity.PayGuaranteeActivity;
import com.lc.qisen.activity.PersonalStoresCancelStatusActivity;
import com.lc.qisen.activity.RegisterActivity;
import com.lc.qisen.activity.SelectPayActivity3;
import com.lc.qisen.activity.SettingActivity;
import com.lc.qisen.dialog.SignOutDialog;
import com.lc.qisen.fragment.HomeFragment;
import com.lc.qisen.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account jobs, from the app's start against the backend stand-in.
 */
public class AccountTest extends AppTest {

    /**
     * Marks the agreement and guide as seen, then launches the splash with no stored user, so it
     * must route to LoginActivity after the 3000 ms delay.
     */
    private LoginActivity loginScreen() {
        BaseApplication.basePreferences.saveIsAgr(true);
        BaseApplication.basePreferences.saveIsGuide(true);
        launch(com.lc.qisen.activity.WelcomeActivity.class);
        wait(3000);
        return follow(LoginActivity.class);
    }

    private void login(Activity login, String phone, String password) {
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, password);
        click(login, R.id.login_btn);
    }

    /** Types the phone, asks for the code of this type and types what the phone received. */
    private void code(Activity screen, String phone, String codeType) {
        // The click must come before sentCode, because the backend only has a code for this phone
        // and type once the request has been made. Callers use the types "reg", "find" and "upd".
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.appGetVerification);
        type(screen, R.id.et_code, backend.sentCode(phone, codeType));
    }

    private void passwords(Activity screen, String password, String confirm) {
        type(screen, R.id.et_pass, password);
        type(screen, R.id.et_confirm_pass, confirm);
    }

    /**
     * Registers with password abc123 typed twice, which the login tests reuse.
     */
    private RegisterActivity register(String phone) {
        RegisterActivity register = follow(RegisterActivity.class);
        code(register, phone, "reg");
        passwords(register, "abc123", "abc123");
        click(register, R.id.tv_submit);
        return register;
    }

    private Row user(String phone) {
        // Returns the first users row with this phone, or null when there is none, as
        // registerChecksAndTheCodeCountdown asserts.
        return backend.store.first("users", row -> row.str("phone").equals(phone));
    }

    private static boolean shown(MainActivity hub, Class<?> tab) {
        // Fragments are looked up by their class name as the tag, and only count as shown when
        // present and visible.
        Fragment fragment = hub.getSupportFragmentManager().findFragmentByTag(tab.getName());
        return fragment != null && fragment.isVisible();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void registerThenLogIn() {
        click(loginScreen(), R.id.tv_register);
        register("13900000001");
        assertEquals("注册成功", toast());
        Row user = user("13900000001");
        // A newly registered account has identity "1", the kind that login accepts; identity "2"
        // is refused below.
        assertEquals("1", user.str("identity"));

        login(follow(LoginActivity.class), "13900000001", "abc123");
        follow(MainActivity.class);
        assertEquals(user.str("id"), BaseApplication.basePreferences.readUserId());
    }

    @Test
    public void registerChecksAndTheCodeCountdown() {
        // This phone is registered beforehand, so asking for a code with it must fail.
        customer("13900000002", "abc123");
        click(loginScreen(), R.id.tv_register);
        RegisterActivity register = follow(RegisterActivity.class);
        click(register, R.id.appGetVerification);
        assertEquals("请输入手机号码", toast());
        type(register, R.id.et_phone, "23900000001");
        click(register, R.id.appGetVerification);
        assertEquals("请输入正确的手机号码", toast());
        // A registered phone gets no code, and the button stays usable.
        type(register, R.id.et_phone, "13900000002");
        click(register, R.id.appGetVerification);
        assertEquals("该手机号已注册", toast());
        assertTrue(register.findViewById(R.id.appGetVerification).isEnabled());

        type(register, R.id.et_phone, "13900000003");
        click(register, R.id.appGetVerification);
        // After a successful request the button is disabled and reads "60s". Letting 60000 ms pass
        // restores its "获取验证码" (get code) label.
        assertFalse(register.findViewById(R.id.appGetVerification).isEnabled());
        assertEquals("60s", text(register, R.id.appGetVerification));
        wait(60000);
        assertEquals("获取验证码", text(register, R.id.appGetVerification));

        // Each row holds the code, password, confirmation and expected toast. Each row fixes the
        // previous row's failure: an empty code, then an empty password, then a five-character
        // password, then a mismatch. The last row passes the app's checks, so the server rejects
        // the code "1".
        String[][] checks = {
                {"", "abc123", "abc123", "请输入验证码"},
                {"1", "", "", "请输入密码"},
                {"1", "abc12", "abc12", "登录密码为6-12位数字或英文"},
                {"1", "abc1234", "abc123", "两次输入的密码不一致"},
                // the code is the server's check
                {"1", "abc123", "abc123", "验证码错误"}};
        for (String[] check : checks) {
            type(register, R.id.et_code, check[0]);
            passwords(register, check[1], check[2]);
            click(register, R.id.tv_submit);
            assertEquals(check[3], toast());
        }
        // Unticks the agreement box, so a form that is otherwise filled in is refused for it. No
        // user row must exist afterwards.
        click(register, R.id.deal_check);
        click(register, R.id.tv_submit);
        assertEquals("请已阅读并同意用户协议和隐私政策", toast());
        assertNull(user("13900000003"));
    }

    @Test
    public void usageFeeStaysUnpaid() {
        // Setting user_open to "0" in the backend's account config sends a new registrant to the
        // usage-fee page.
        backend.data.getAsJsonObject("account").addProperty("user_open", "0");
        click(loginScreen(), R.id.tv_register);
        register("13900000004");
        Row user = user("13900000004");
        PayGuaranteeActivity fee = follow(PayGuaranteeActivity.class);
        assertTrue(text(fee, R.id.tv_name).contains("使用费"));

        click(fee, R.id.tv_submit);
        SelectPayActivity3 pay = follow(SelectPayActivity3.class);
        click(pay, R.id.ll_wx);
        // The WeChat option fails on the client with "not installed"; Alipay then fails
        // asynchronously, so the test polls for the failure toast.
        assertEquals("您还未安装微信客户端", toast());
        click(pay, R.id.ll_zfb);
        until(() -> "支付失败".equals(toast()));
        assertTrue(pay.isFinishing());
        // The two pay orders the backend holds after these attempts are both unpaid, with a body
        // ending in the user's id, and deposit stays "1".
        for (Row order : backend.store.all("pay_orders")) {
            assertEquals("4,99.00," + user.str("id"), order.str("body"));
            assertEquals("unpaid", order.str("status"));
        }
        assertEquals(2, backend.store.all("pay_orders").size());
        assertEquals("1", user.str("deposit"));
    }

    @Test
    public void loginOpensTheHubOnHome() {
        Row user = customer("13900000005", "abc123");
        MainActivity hub = (MainActivity) loginCustomer(user);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(user.str("token"), BaseApplication.basePreferences.readToken());
        assertTrue(shown(hub, HomeFragment.class));
        // The hub's tab switching is reached through the callback the application registered for
        // MainActivity, not through clicks.
        MainActivity.NavigationCallBack tabs = (MainActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(MainActivity.class);
        tabs.onMy();
        assertTrue(shown(hub, MyFragment.class) && !shown(hub, HomeFragment.class));
        tabs.onHome();
        assertTrue(shown(hub, HomeFragment.class));
    }

    @Test
    public void loginChecksAndAccountBranches() {
        // Sets up three accounts: 06 has an unpaid fee (user_open "0", deposit "1"), 07 is not a
        // regular user, and 08 is cancelled.
        customer("13900000006", "abc123").with("user_open", "0").put("deposit", "1");
        customer("13900000007", "abc123").put("identity", "2");
        customer("13900000008", "abc123").put("cancelled", "1");
        LoginActivity login = loginScreen();
        // Each row holds the phone, password and expected toast, in the order the login screen
        // checks them.
        String[][] checks = {
                {"", "abc123", "请输入手机号码"},
                {"1390000000", "abc123", "请输入正确的手机号码"},
                {"13900000006", "", "请输入密码"},
                {"13900000006", "abc124", "手机号或密码错误"},
                {"13900000007", "abc123", "账号不是普通用户"}};
        for (String[] check : checks) {
            login(login, check[0], check[1]);
            assertEquals(check[2], toast());
        }
        // The first click unticks the agreement and the second ticks it again, so the logins that
        // follow can proceed.
        click(login, R.id.deal_check);
        login(login, "13900000006", "abc123");
        assertEquals("请已阅读并同意用户协议和隐私政策", toast());
        click(login, R.id.deal_check);

        login(login, "13900000008", "abc123");
        follow(PersonalStoresCancelStatusActivity.class);
        login(login, "13900000006", "abc123");
        // An unpaid fee opens PayGuaranteeActivity with type_flay "3", closes login and saves no
        // user id.
        assertEquals("3", follow(PayGuaranteeActivity.class).getIntent().getStringExtra("type_flay"));
        assertTrue(login.isFinishing());
        assertEquals("", BaseApplication.basePreferences.readUserId());
        // once the fee is paid the account opens
        user("13900000006").put("deposit", "2");
        // A new login screen is needed, because the previous one has finished.
        login(loginScreen(), "13900000006", "abc123");
        follow(MainActivity.class);
    }

    @Test
    public void forgottenPassword() {
        customer("13900000009", "abc123");
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget);
        ChangePasswordActivity forget = follow(ChangePasswordActivity.class);
        // The reset flow uses the "find" code type. The original login screen is still open, so
        // the new password can be tried on it.
        code(forget, "13900000009", "find");
        passwords(forget, "xyz789", "xyz789");
        click(forget, R.id.tv_submit);
        assertEquals("密码修改成功", toast());
        assertTrue(forget.isFinishing());

        login(login, "13900000009", "xyz789");
        follow(MainActivity.class);
    }

    @Test
    public void forgottenPasswordChecks() {
        customer("13900000010", "abc123");
        click(loginScreen(), R.id.tv_forget);
        ChangePasswordActivity forget = follow(ChangePasswordActivity.class);
        // Asking for a code for an unregistered phone is refused before the valid code is fetched.
        type(forget, R.id.et_phone, "13900000011");
        click(forget, R.id.appGetVerification);
        assertEquals("该手机号未注册", toast());
        code(forget, "13900000010", "find");
        // Each row holds the phone, password, confirmation and expected toast; the code typed
        // earlier stays in place throughout.
        String[][] checks = {
                {"", "xyz789", "xyz789", "请输入手机号码"},
                {"1390000001", "xyz789", "xyz789", "请输入正确的手机号码"},
                {"13900000010", "xyz78", "xyz78", "登录密码为6-12位数字或英文"},
                {"13900000010", "xyz789", "xyz788", "两次输入的密码不一致"}};
        for (String[] check : checks) {
            type(forget, R.id.et_phone, check[0]);
            passwords(forget, check[1], check[2]);
            click(forget, R.id.tv_submit);
            assertEquals(check[3], toast());
        }
        passwords(forget, "xyz789", "xyz789");
        // A wrong code is rejected by the server, so the screen stays open and the stored password
        // is still abc123.
        type(forget, R.id.et_code, "000000");
        click(forget, R.id.tv_submit);
        assertEquals("验证码错误", toast());
        assertFalse(forget.isFinishing());
        assertEquals("abc123", user("13900000010").str("password"));
    }

    /** The hub's Me tab, then its settings gear. */
    private SettingActivity settings(MainActivity hub) {
        click(hub, R.id.navigation_my);
        click(hub.findViewById(R.id.iv_sz));
        return follow(SettingActivity.class);
    }

    @Test
    public void changePasswordEndsTheSession() {
        Row user = customer("13900000012", "abc123");
        MainActivity hub = (MainActivity) loginCustomer(user);
        SettingActivity settings = settings(hub);
        click(settings, R.id.rl_pass);
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        // When changing the password from settings, the phone is filled in and locked, so only the
        // "upd" code has to be fetched.
        assertEquals("13900000012", text(change, R.id.et_phone));
        assertFalse(change.findViewById(R.id.et_phone).isFocusable());
        click(change, R.id.appGetVerification);
        type(change, R.id.et_code, backend.sentCode("13900000012", "upd"));
        passwords(change, "xyz789", "xyz789");
        click(change, R.id.tv_submit);
        assertEquals("密码修改成功", toast());
        assertEquals("xyz789", user.str("password"));
        // A successful change also ends the session: the user id is cleared, both screens finish,
        // and the hub falls back to the Home tab.
        assertEquals("", BaseApplication.basePreferences.readUserId());
        assertTrue(change.isFinishing() && settings.isFinishing());
        assertTrue(shown(hub, HomeFragment.class));
    }

    @Test
    public void blockedAccountAppeals() {
        Row user = customer("13900000013", "abc123").with("is_lahei", "1").with("block_reason", "多次发布虚假信息");
        login(loginScreen(), "13900000013", "abc123");
        LaheiActivity lahei = follow(LaheiActivity.class);
        assertEquals("多次发布虚假信息", text(lahei, R.id.tv));
        click(lahei, R.id.tv_submit);
        // An empty appeal is refused before anything is sent.
        assertEquals("留言内容不能为空", toast());
        type(lahei, R.id.et_content, "信息属实，请复核");
        click(lahei, R.id.tv_submit);
        assertEquals("提交成功", toast());
        // After a successful submission the input is cleared, and the appeal is stored as a
        // feedbacks row with type "2".
        assertEquals("", text(lahei, R.id.et_content));
        Row appeal = backend.store.all("feedbacks").get(0);
        assertEquals(user.str("id") + "|2|信息属实，请复核", appeal.str("user_id") + "|" + appeal.str("type") + "|" + appeal.str("content"));
    }

    @Test
    public void logOut() {
        SettingActivity settings = settings((MainActivity) loginCustomer(customer("13900000014", "abc123")));
        click(settings, R.id.tv_quit);
        assertEquals("退出登录？", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        // Cancelling the dialog leaves the settings screen open; only confirming signs out.
        click(dialog(), R.id.tv_cancel);
        assertFalse(settings.isFinishing());

        click(settings, R.id.tv_quit);
        assertTrue(dialog() instanceof SignOutDialog);
        click(dialog(), R.id.tv_submit);
        assertEquals("", BaseApplication.basePreferences.readUserId());
        assertEquals("", BaseApplication.basePreferences.readPhone());
        assertTrue(settings.isFinishing());
        // Signing out clears the saved id and phone and opens login with type_flay "1".
        assertEquals("1", follow(LoginActivity.class).getIntent().getStringExtra("type_flay"));
    }
}
