/*
 * Returns the application's package name; AppApplication.INSTANCE must already be set.
 */
package com.fenrilio.helper.util;

import com.fenrilio.helper.app.AppApplication;

public class UtilApp {

    public static String packageName() {
        return AppApplication.INSTANCE.getPackageName();
    }
}
