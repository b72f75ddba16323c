/*
 * Posts a text message for user_id, with type choosing between feedback and a blocked account's
 * note; the empty Info only signals success and is returned on code 200, while any other code
 * gives null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 意见反馈（type "1"）或被拉黑账号的留言（type "2"）
 */
@HttpInlet(Conn.MINE_FEEDBACK)
public class PostMineFeedback extends BaseAsyPost<PostMineFeedback.Info> {

    public String user_id;

    public String content;

    public String type;

    public PostMineFeedback(String user_id, String content, String type, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.user_id = user_id;
        this.content = content;
        this.type = type;
    }

    public class Info {
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // optInt reads a missing code as 0, so a reply without one counts as failed.
        if (t.optInt("code") == 200) {
            return new Info();
        }
        return null;
    }
}
