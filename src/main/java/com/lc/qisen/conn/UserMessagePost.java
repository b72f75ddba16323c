/*
 * Looks up a user's id, name and avatar for chat by user_id; on code 200 the three fields are
 * copied from the nested data object into Info, and any other code gives null while the message
 * still goes to TOAST.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 用户的名称和头像（聊天）
 */
@HttpInlet(Conn.MINE_USER_MESSAGE)
public class UserMessagePost extends BaseAsyPost<UserMessagePost.Info> {

    public String user_id;

    public UserMessagePost(String user_id, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.user_id = user_id;
    }

    public class Info {
        public String id;
        public String name;
        public String avatar;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            JSONObject data = t.optJSONObject("data");
            Info info = new Info();
            // A field missing from data reads as an empty string.
            info.id = data.optString("id");
            info.name = data.optString("name");
            info.avatar = data.optString("avatar");
            return info;
        }
        return null;
    }
}
