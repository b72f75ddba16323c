// Stand-in for the Baidu search SDK: what to search for around a point.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only point, radius, page number and keyword; the Baidu class also takes a page capacity
 * and other settings.
 */
public class PoiNearbySearchOption {
    LatLng location;
    int radius = 1000;
    int pageNum;
    String keyword;

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
