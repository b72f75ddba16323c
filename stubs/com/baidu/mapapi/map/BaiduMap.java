// Stand-in for the Baidu map SDK (no map renderer here): keeps the map status of a MapView and
// tells the listener about each animated change, on the main thread.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapStatusChangeListener listener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** There is no location layer to draw. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus next = new MapStatus(update.status.target != null ? update.status.target : status.target,
                update.status.zoom);
        // The change lands in one step, with a single onMapStatusChange, instead of the real SDK's
        // animation over several frames.
        main.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = listener;
                if (l != null) {
                    l.onMapStatusChangeStart(next);
                    l.onMapStatusChangeStart(next, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                }
                status = next;
                view.showStatus(next);
                if (l != null) {
                    l.onMapStatusChange(next);
                    l.onMapStatusChangeFinish(next);
                }
            }
        });
    }
}
