/*
 * Checks each place the splash screen can lead to, according to the saved agreement flag, a stored
 * user id with that user's backend row, and the backend's maintenance flag. The @Before step marks
 * the agreement and guide as already seen. splash() launches WelcomeActivity and lets its delay
 * pass, and storedUser() creates a customer and saves that customer's id as the logged-in user.
 */
package com.lc.qisen;

import android.app.Dialog;

import com.lc.qisen.activity.LaheiActivity;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.MainActivity;
import com.lc.qisen.activity.WeihuActivity;
import com.lc.qisen.activity.WelcomeActivity;
import com.lc.qisen.dialog.SignOutDialog;

import org.junit.Before;
import org.junit.Test;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Where the splash leads, by the agreement, the stored user and the server's answer.
 */
public class WelcomeTest extends AppTest {

    /**
     * Marks the agreement and guide as seen, so the splash routes immediately; declineClosesTheApp
     * resets the agreement flag to bring the dialog back.
     */
    @Before
    public void seenGuide() {
        BaseApplication.basePreferences.saveIsAgr(true);
        BaseApplication.basePreferences.saveIsGuide(true);
    }

    private WelcomeActivity splash() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The splash routes only once the 3000 ms delay has passed.
        wait(3000);
        return welcome;
    }

    private Row storedUser() {
        Row user = customer("13800000001", "abc123");
        // Saving the id is what makes the splash treat this customer as already logged in.
        BaseApplication.basePreferences.saveUserId(user.str("id"));
        return user;
    }

    @Test
    public void declineClosesTheApp() {
        BaseApplication.basePreferences.saveIsAgr(false);
        WelcomeActivity welcome = splash();
        click(dialog(), R.id.tv_cancel);
        assertTrue(welcome.isFinishing());
        // Declining must start no activity at all, only finish the splash.
        assertNull(started());
    }

    @Test
    public void withoutUserTheMaintenanceCheckRoutes() {
        splash();
        follow(LoginActivity.class);

        // The same test launches the splash a second time, now with maintenance switched on in the
        // backend data, which routes to WeihuActivity instead of login.
        backend.data.addProperty("maintenance", true);
        splash();
        follow(WeihuActivity.class);
    }

    @Test
    public void activeUserOpensTheHub() {
        storedUser();
        splash();
        follow(MainActivity.class);
    }

    @Test
    public void blockedUserOpensTheAppealScreen() {
        Row user = storedUser();
        user.put("is_lahei", "1");
        splash();
        // The blocked user's id is passed to LaheiActivity as the "id" extra.
        assertEquals(user.str("id"), follow(LaheiActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void expiredUserIsLoggedOut() {
        Row user = storedUser();
        // With this expire_time on the row, the splash shows SignOutDialog instead of opening the
        // hub.
        user.put("expire_time", "1000");
        splash();
        Dialog expired = dialog();
        assertTrue(expired instanceof SignOutDialog && expired.isShowing());
        click(expired, R.id.tv_submit);
        // Confirming the dialog clears the saved user id to an empty string before login opens.
        assertEquals("", BaseApplication.basePreferences.readUserId());
        follow(LoginActivity.class);
    }

    @Test
    public void maintenanceWithUserOpensTheNotice() {
        storedUser();
        backend.data.addProperty("maintenance", true);
        splash();
        follow(WeihuActivity.class);
    }
}
