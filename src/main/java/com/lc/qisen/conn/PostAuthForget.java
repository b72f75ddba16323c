/*
 * Sends phone, code and password on the AUTH_FORGET route with no user id, since all three come
 * from the caller. The result is the message on code 200, otherwise null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 找回密码
 */
@HttpInlet(Conn.AUTH_FORGET)
public class PostAuthForget extends BaseAsyPost {

    public String phone;

    public String code;

    public String password;

    public PostAuthForget(String phone, String code, String password, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.phone = phone;
        this.code = code;
        this.password = password;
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
