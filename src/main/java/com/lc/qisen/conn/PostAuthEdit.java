/*
 * Posts phone, code and password together with the stored user_id on the AUTH_EDIT route. The
 * result is the server message on code 200, otherwise null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 重置密码
 */
@HttpInlet(Conn.AUTH_EDIT)
public class PostAuthEdit extends BaseAsyPost {

    public String user_id;

    public String phone;

    public String code;

    public String password;

    public PostAuthEdit(String phone, String code, String password, AsyCallBack asyCallBack) {
        super(asyCallBack);

        // Read at construction, so the id stored at that moment is the one sent.
        user_id = BaseApplication.basePreferences.readUserId();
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
