/*
 * Registers a user on the AUTH_REG route. The constructor sets nothing; the caller assigns phone,
 * code, password and invite_code on the object. On code 200 the new id, deposit and user_open come
 * back in an Info; otherwise the result is null and the message stays in TOAST.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 注册
 */
@HttpInlet(Conn.AUTH_REG)
public class PostAuthReg extends BaseAsyPost<PostAuthReg.Info>{

    public String phone;

    public String code;

    public String password;

    public String invite_code;

    public PostAuthReg(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    public class Info {
        public String id;

        public String deposit;

        public String user_open;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {

        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {

            Info info = new Info();
            // The reply names the key user_id, but it is stored in the field id.
            info.id = t.optString("user_id");
            info.deposit = t.optString("deposit");
            info.user_open = t.optString("user_open");

            return info;
        }
        return null;
    }
}
