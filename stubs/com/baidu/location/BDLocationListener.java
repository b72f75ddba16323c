// Stand-in for the Baidu location SDK: receives position reports from LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
