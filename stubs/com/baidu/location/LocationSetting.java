// Part of the stand-in for the Baidu location SDK (no device position here): the position that the
// stand-in reports, read from Java system properties at each report, with defaults in Shenzhen.
//   qisen.location.latitude, qisen.location.longitude (BD09LL degrees),
//   qisen.location.province, qisen.location.city, qisen.location.district, qisen.location.address
package com.baidu.location;

import java.util.Locale;

public final class LocationSetting {
    private LocationSetting() {
    }

    public static double latitude() {
        return number("qisen.location.latitude", 22.540503);
    }

    public static double longitude() {
        return number("qisen.location.longitude", 113.934528);
    }

    public static String province() {
        return System.getProperty("qisen.location.province", "广东省");
    }

    public static String city() {
        return System.getProperty("qisen.location.city", "深圳市");
    }

    public static String district() {
        return System.getProperty("qisen.location.district", "南山区");
    }

    public static String address() {
        return System.getProperty("qisen.location.address", province() + city() + district());
    }

    /**
     * The set address when the point lies within radius metres of the set position, else the set
     * region followed by the point's coordinates.
     */
    public static String addressAt(double lat, double lng, int radius) {
        if (distance(lat, lng, latitude(), longitude()) <= Math.max(radius, 100)) return address();
        return province() + city() + district() + String.format(Locale.US, "(%.6f,%.6f)", lat, lng);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static double number(String key, double fallback) {
        String v = System.getProperty(key);
        if (v == null || v.trim().isEmpty()) return fallback;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
