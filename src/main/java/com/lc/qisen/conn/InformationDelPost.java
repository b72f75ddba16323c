/*
 * Sends user_id and info_id, both given to the constructor, on the INFORMATION_DEL route and
 * reduces the reply to its message.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除
 */
@HttpInlet(Conn.INFORMATION_DEL)
public class InformationDelPost extends BaseAsyPost {

    public String user_id;

    public String info_id;

    public InformationDelPost(String user_id, String info_id, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.user_id = user_id;
        this.info_id = info_id;
    }


    @Override
    protected Object parser(JSONObject t) throws Exception {

        // The message is stored before the code is checked, so TOAST holds the server text on
        // failure too. Only code 200 returns it; any other code gives null.
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {

            return TOAST;
        }
        return null;
    }
}
