// Stand-in for the Baidu map SDK: start-up of the SDK. There is nothing to load, and positions are
// taken as given, whatever the coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
