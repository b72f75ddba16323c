// Stand-in for the Baidu search SDK: the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * The address detail here holds only province, city and district, while the Baidu component also
 * has street-level parts; all fields start null.
 */
public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    String address;
    LatLng location;
    final AddressComponent detail = new AddressComponent();

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "ReverseGeoCodeResult{error=" + error + ", address=" + address + ", location=" + location + "}";
    }
}
