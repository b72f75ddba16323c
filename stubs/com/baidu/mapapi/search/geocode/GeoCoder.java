// Stand-in for the Baidu search SDK (no geocoding server here): answers a reverse geocode from the
// given point and the location settings (see com.baidu.location.LocationSetting), on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option == null || option.location == null) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = option.location;
            result.address = LocationSetting.addressAt(option.location.latitude, option.location.longitude, option.radius);
            result.detail.province = LocationSetting.province();
            result.detail.city = LocationSetting.city();
            result.detail.district = LocationSetting.district();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        // This is always true here, while the real SDK returns false when the request cannot be
        // sent.
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
