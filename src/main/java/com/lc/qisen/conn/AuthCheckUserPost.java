package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 登录用户的状态（200 正常，300 拉黑，400 到期，500 维护中）
 */
@HttpInlet(Conn.AUTH_CHECKUSER)
public class AuthCheckUserPost extends BaseAsyPost<AuthCheckUserPost.Info> {

    public String user_id;

    public AuthCheckUserPost(String user_id, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.user_id = user_id;
    }

    public class Info {
        public int code;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // Every code is handed on: the caller acts on 200, 300, 400 and 500.
        TOAST = t.optString("message");
        Info info = new Info();
        info.code = t.optInt("code");
        return info;
    }
}
