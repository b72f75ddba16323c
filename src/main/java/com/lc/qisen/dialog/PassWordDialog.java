package com.lc.qisen.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * The pay-password dialog under the name the pay screens declare their field with; it is
 * PasswordDialogNew.
 */
public class PassWordDialog extends PasswordDialogNew {

    public PassWordDialog(@NonNull Activity activity, String type, String name) {
        super(activity, type, name);
    }
}
