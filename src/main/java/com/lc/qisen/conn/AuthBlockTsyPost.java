/*
 * Asks for the notice text for a blocked account, keyed by user_id; parser reads the top-level tsy
 * field into Info on code 200 and returns null for any other code, including a reply with no code.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 被拉黑账号的提示语
 */
@HttpInlet(Conn.AUTH_BLOCKTSY)
public class AuthBlockTsyPost extends BaseAsyPost<AuthBlockTsyPost.Info> {

    public String user_id;

    public AuthBlockTsyPost(String user_id, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.user_id = user_id;
    }

    public class Info {
        public String tsy;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            Info info = new Info();
            info.tsy = t.optString("tsy");
            return info;
        }
        return null;
    }
}
