// Stand-in for the Baidu search SDK (no place database here): a nearby search answers with the
// keyword itself as one place at the searched point (or at the located point when none is given),
// in the region of the location settings, on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult();
        if (option.keyword == null || option.keyword.trim().isEmpty() || option.pageNum > 0) {
            result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            LatLng at = option.location != null ? option.location
                    : new LatLng(LocationSetting.latitude(), LocationSetting.longitude());
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword.trim();
            poi.location = at;
            poi.address = LocationSetting.addressAt(at.latitude, at.longitude, option.radius);
            poi.province = LocationSetting.province();
            poi.city = LocationSetting.city();
            poi.area = LocationSetting.district();
            result.pois = Collections.singletonList(poi);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
