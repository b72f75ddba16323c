/*
 * Sends the old phone, the new phone and its verification code; on code 200 the result is the
 * server's message, otherwise null, and the message is put in TOAST either way.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改手机号：原手机号换成验证过的新手机号
 */
@HttpInlet(Conn.AUTH_BIND)
public class AuthBindPost extends BaseAsyPost {

    public String old_phone;

    public String phone;

    public String code;

    public AuthBindPost(String old_phone, String phone, String code, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.old_phone = old_phone;
        this.phone = phone;
        this.code = code;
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
