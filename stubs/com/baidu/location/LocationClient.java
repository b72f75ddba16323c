// Stand-in for the Baidu location SDK: reports the position given by LocationSetting (Java system
// properties) to the registered listeners on the main thread, once per start() or requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a report is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        report();
        return 0;
    }

    private void report() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation loc = new BDLocation();
                loc.latitude = LocationSetting.latitude();
                loc.longitude = LocationSetting.longitude();
                loc.province = LocationSetting.province();
                loc.city = LocationSetting.city();
                loc.district = LocationSetting.district();
                loc.address = LocationSetting.address();
                // The type follows the GPS option alone, while the real SDK reports the kind of
                // fix it actually got.
                loc.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(loc);
            }
        });
    }
}
