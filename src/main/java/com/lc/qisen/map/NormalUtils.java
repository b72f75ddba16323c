package com.lc.qisen.map;

/**
 * Settings of the Baidu navigation engine shared by the screens that start guidance.
 */
public class NormalUtils {

    /**
     * The app ID of the navigation engine's built-in voice (TTS), registered with Baidu.
     */
    public static String getTTSAppID() {
        return "YOUR_BAIDU_TTS_APP_ID";
    }
}
