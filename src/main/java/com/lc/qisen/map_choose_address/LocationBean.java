/*
 * Mutable holder for two string fields, zuobiao_x and zuobiao_y. The constructor sets both, and
 * setters change each one alone; no validation or conversion happens, so null or any text is kept
 * as given.
 */
package com.lc.qisen.map_choose_address;

public class LocationBean {

    private String zuobiao_x;

    private String zuobiao_y;

    public LocationBean(String zuobiao_x, String zuobiao_y) {
        this.zuobiao_x = zuobiao_x;
        this.zuobiao_y = zuobiao_y;
    }

    public String getZuobiao_y() {
        return zuobiao_y;
    }

    public void setZuobiao_y(String zuobiao_y) {
        this.zuobiao_y = zuobiao_y;
    }

    public String getZuobiao_x() {
        return zuobiao_x;
    }

    public void setZuobiao_x(String zuobiao_x) {
        this.zuobiao_x = zuobiao_x;
    }
}
