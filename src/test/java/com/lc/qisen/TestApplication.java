package com.lc.qisen;

import com.facebook.soloader.SoLoader;

/**
 * Host shim: Robolectric has no native libraries, so Fresco's SoLoader runs in test mode.
 * Nothing else differs from BaseApplication.
 */
public class TestApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
