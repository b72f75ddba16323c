package com.lc.qisen.wxapi;

/**
 * The result of a WeChat login: token, openid and the user's profile, sent as Event data.
 */
public class WXLoginBean {

    private String token;
    private String openId;
    private String nickname;
    private String headimgurl;
    private int sex;

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
