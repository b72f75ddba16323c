package com.lc.qisen.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps Baidu's LocationClient: listeners get the position once it is started. The option set
 * with setLocationOption applies to every service from its next start.
 */
public class LocationService {

    private static LocationClientOption option;

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public static void setLocationOption(LocationClientOption locationOption) {
        option = locationOption;
    }

    /**
     * GPS on, Baidu coordinates (bd09ll), a single fix.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption defaultOption = new LocationClientOption();
        defaultOption.setOpenGps(true);
        defaultOption.setCoorType("bd09ll");
        defaultOption.setScanSpan(0);
        return defaultOption;
    }

    public void start() {
        if (option != null) {
            client.setLocOption(option);
        }
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
