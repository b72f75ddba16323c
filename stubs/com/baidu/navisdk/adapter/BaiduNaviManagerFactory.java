// Stand-in for the Baidu navigation SDK (no navigation engine, voice or key server here). The engine
// starts when its folder exists; the key check always refuses, as there is no key server; route
// planning succeeds for two or more nodes with valid coordinates and fails otherwise; no voice plays.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;

public class BaiduNaviManagerFactory {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final IBaiduNaviManager NAVI = new IBaiduNaviManager() {
        @Override
        public void init(Context context, final String sdcardRootPath, final String appFolderName,
                         final INaviInitListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.initStart();
                    listener.onAuthResult(1, "本机没有key校验服务");
                    if (sdcardRootPath != null && new File(sdcardRootPath, appFolderName).isDirectory()) {
                        listener.initSuccess();
                    } else {
                        listener.initFailed(-1);
                    }
                }
            });
        }
    };

    private static final IBNRoutePlanManager ROUTE_PLAN = new IBNRoutePlanManager() {
        @Override
        public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
            if (handler == null) return;
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_START);
            if (valid(nodes)) {
                handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_SUCCESS);
                handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_TO_NAVI);
            } else {
                handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_FAILED);
            }
        }

        private boolean valid(List<BNRoutePlanNode> nodes) {
            if (nodes == null || nodes.size() < 2) return false;
            for (BNRoutePlanNode n : nodes) {
                if (n == null || !(Math.abs(n.getLatitude()) <= 90) || !(Math.abs(n.getLongitude()) <= 180)
                        || (n.getLatitude() == 0 && n.getLongitude() == 0)) {
                    return false;
                }
            }
            return true;
        }
    };

    private static final IBNTTSManager TTS = new IBNTTSManager() {
        // This stub ignores the voice setup, and the two setters below keep nothing, so no
        // play-state callback ever arrives; the SDK's voice manager starts its speech engine here
        // and reports playback to the listener or handler.
        @Override
        public void initTTS(Context context, String sdcardRootPath, String appFolderName, String appId) {
        }

        @Override
        public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
        }

        @Override
        public void setOnTTSStateChangedHandler(Handler handler) {
        }
    };

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN;
    }

    public static IBNTTSManager getTTSManager() {
        return TTS;
    }
}
