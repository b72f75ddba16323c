package com.lc.qisen.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events on the default EventBus.
 */
public class EventBusUtil {

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
