/*
 * Shared string constants: the WeChat app id and secret that the login token requests send, plus a
 * key name.
 */
package com.lc.qisen.wxapi;

public class Constants {
	/**
	 *  此处请填入注册的appID和AppSecret
	 */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String AppSecret = "YOUR_WECHAT_APP_SECRET";
 
    /**
     * 往返跳转的key
     */
    public static final String BACK_AND_FORTH = "back_and_forth";
    
}
