// Stand-in for the Baidu location SDK: one position report, filled from LocationSetting.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    double latitude, longitude;
    int locType;
    String province, city, district, address;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return address;
    }

    /** No motion sensors here: the device stands still. */
    public float getSpeed() {
        return 0f;
    }

    /**
     * Satellite count, altitude and direction are fixed at zero here, while the real SDK fills
     * them from a GPS fix.
     */
    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    /** No mobile operator here. */
    public int getOperators() {
        return 0;
    }
}
