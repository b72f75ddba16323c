/*
 * Plain holder: a nested data block of six public string fields, appid through timestamp, with no
 * logic.
 */
package com.lc.qisen.wxapi;

public class WeiXinInfo {

    public DataBean data;

    public static class DataBean {

        public String appid;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
