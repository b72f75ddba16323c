// Stand-in for the Baidu location SDK: the options a LocationClient runs with.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** The set position is reported as given, whatever the coordinate type. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** One report is sent per start() or requestLocation(), whatever the span. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
