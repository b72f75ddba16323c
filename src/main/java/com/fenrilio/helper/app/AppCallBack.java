package com.fenrilio.helper.app;

/**
 * Marker for the callbacks an activity registers with setAppCallBack, so that other screens can
 * reach it through AppApplication.getAppCallBack(activityClass).
 */
public interface AppCallBack {
}
