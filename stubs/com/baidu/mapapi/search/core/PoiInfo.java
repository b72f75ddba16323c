// Stand-in for the Baidu search SDK: one place found by PoiSearch. The app copies these public
// fields by name into its own MapEntity.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;
}
