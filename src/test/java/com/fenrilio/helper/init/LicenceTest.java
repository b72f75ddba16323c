/*
 * Overwrites a value in SecureStorage, marks the agreement as accepted and the guide as unseen,
 * opens WelcomeActivity and lets three seconds pass. The test then expects that no activity has
 * been started.
 */
package com.fenrilio.helper.init;

import com.lc.qisen.AppTest;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertNull;

/**
 * startVerifyActivity starts nothing when the stored state fails the licence check.
 */
public class LicenceTest extends AppTest {

    @Test
    public void aFailedCheckStartsNothing() {
        new SecureStorage(new InitKeys()).setPrimaryValue("changed");
        BaseApplication.basePreferences.saveIsAgr(true);
        BaseApplication.basePreferences.saveIsGuide(false);
        launch(WelcomeActivity.class);
        wait(3000);
        assertNull(started());
    }
}
