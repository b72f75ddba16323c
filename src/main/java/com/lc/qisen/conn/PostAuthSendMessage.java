/*
 * Requests an SMS code for phone on the AUTH_SEND_MESSAGE route. type is passed through as given,
 * and the result is the message on code 200, otherwise null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 发送短信验证码
 */
@HttpInlet(Conn.AUTH_SEND_MESSAGE)
public class PostAuthSendMessage extends BaseAsyPost {

    public String phone;

    public String type;

    public PostAuthSendMessage(String phone, String type, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.phone = phone;
        this.type = type;
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {

            return TOAST;
        }
        return null;
    }
}
