/*
 * Wraps one private SharedPreferences file of the application, named by the caller; reads take a
 * default and writes go through apply.
 */
package com.fenrilio.helper.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrilio.helper.app.AppApplication;

/**
 * A named SharedPreferences store of the application.
 */
class PrefsStore {

    private final SharedPreferences preferences;

    PrefsStore(String storeName) {
        // AppApplication.INSTANCE must be set before any store is built.
        preferences = AppApplication.INSTANCE.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    protected String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    protected void putString(String key, String value) {
        // apply writes to disk in the background; the new value is readable from this store at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    protected int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    protected void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
