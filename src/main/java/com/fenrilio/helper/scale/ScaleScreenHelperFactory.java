package com.fenrilio.helper.scale;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppInit;

public class ScaleScreenHelperFactory {

    private static ScaleScreenHelper instance;

    /**
     * The helper for this screen and the design width and scale of the application's @AppInit.
     */
    public static synchronized ScaleScreenHelper getInstance() {
        if (instance == null) {
            AppInit appInit = AppApplication.INSTANCE.getClass().getAnnotation(AppInit.class);
            instance = new ScaleScreenHelper(AppApplication.INSTANCE.getResources().getDisplayMetrics(),
                    appInit == null ? 720 : appInit.width(), appInit == null ? 1.0f : appInit.scale());
        }
        return instance;
    }
}
