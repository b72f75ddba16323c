/*
 * Holds a single public constant for the WeChat app id.
 */
package com.lc.qisen.eshare;

public class EShareParams {

    //微信的AppId
    public static final String WeChatAppId = "YOUR_WECHAT_APP_ID";
}
