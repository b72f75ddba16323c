// Stand-in for the Baidu search SDK: what to reverse geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int radius = 1000;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /** Metres around the point within which the located address counts as the point's address. */
    public ReverseGeoCodeOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    /** The one answer fits on the first page. */
    public ReverseGeoCodeOption pageNum(int pageNum) {
        return this;
    }
}
