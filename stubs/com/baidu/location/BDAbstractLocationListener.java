// Stand-in for the Baidu location SDK: a location listener with optional hot-spot and diagnostic
// callbacks (the stand-in sends neither).
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);

    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
