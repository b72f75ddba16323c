/*
 * Keeps the app's session and settings as key/value pairs in the private preferences file "qisen",
 * with one read and one save method per key. String values go through the shared read and save
 * helpers, so any key never saved reads back as an empty string rather than null. Customer and
 * shop logins sit under separate keys (UserId, Token and Phone against ShopId, TokenShop,
 * PhoneShop and PasswordShop), so both can be held at once.
 */
package com.lc.qisen.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved session and settings: the customer's and the shop's login, the last location,
 * and the agreement and guide flags.
 */
public class BasePreferences {

    private final SharedPreferences preferences;

    public BasePreferences(Context context) {
        preferences = context.getSharedPreferences("qisen", Context.MODE_PRIVATE);
    }

    private String read(String key) {
        // The default is an empty string, not null, so callers test for an empty value to find a
        // missing login or location.
        return preferences.getString(key, "");
    }

    private void save(String key, String value) {
        // apply writes to disk in the background while the in-memory value changes at once, so a
        // read straight after a save already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String readUserId() {
        return read("UserId");
    }

    public void saveUserId(String value) {
        save("UserId", value);
    }

    public String readToken() {
        return read("Token");
    }

    public void saveToken(String value) {
        save("Token", value);
    }

    public String readPhone() {
        return read("Phone");
    }

    public void savePhone(String value) {
        save("Phone", value);
    }

    public String readShopId() {
        return read("ShopId");
    }

    public void saveShopId(String value) {
        save("ShopId", value);
    }

    public String readTokenShop() {
        return read("TokenShop");
    }

    public void saveTokenShop(String value) {
        save("TokenShop", value);
    }

    public String readPhoneShop() {
        return read("PhoneShop");
    }

    public void savePhoneShop(String value) {
        save("PhoneShop", value);
    }

    public String readPasswordShop() {
        return read("PasswordShop");
    }

    public void savePasswordShop(String value) {
        save("PasswordShop", value);
    }

    public String readLongitude() {
        return read("Longitude");
    }

    public void saveLongitude(String value) {
        save("Longitude", value);
    }

    public String readLatitude() {
        return read("Latitude");
    }

    public void saveLatitude(String value) {
        save("Latitude", value);
    }

    public String readProvince() {
        return read("Province");
    }

    public void saveProvince(String value) {
        save("Province", value);
    }

    public String readCity() {
        return read("City");
    }

    public void saveCity(String value) {
        save("City", value);
    }

    public String readDistrict() {
        return read("District");
    }

    public void saveDistrict(String value) {
        save("District", value);
    }

    public String readTime() {
        return read("Time");
    }

    public void saveTime(String value) {
        save("Time", value);
    }

    /**
     * Both flags read false on a fresh install until they are saved as true.
     */
    public boolean readIsAgr() {
        return preferences.getBoolean("IsAgr", false);
    }

    public void saveIsAgr(boolean value) {
        preferences.edit().putBoolean("IsAgr", value).apply();
    }

    public boolean readIsGuide() {
        return preferences.getBoolean("IsGuide", false);
    }

    public void saveIsGuide(boolean value) {
        preferences.edit().putBoolean("IsGuide", value).apply();
    }
}
