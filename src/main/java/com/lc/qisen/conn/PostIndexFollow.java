/*
 * Sends a follow or unfollow request for cid with the given type and the user id read from
 * preferences at construction. The server message goes into TOAST and is returned on code 200; any
 * other code returns null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 关注/取消关注
 */
@HttpInlet("Index/follow")
public class PostIndexFollow extends BaseAsyPost {

    public String user_id= BaseApplication.basePreferences.readUserId();
    public String cid;
    public String type;
    public PostIndexFollow(String cid,String type, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.cid=cid;
        this.type=type;
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        TOAST=o.optString("message");
        if (o.optInt("code")==200){
            return TOAST;
        }
        return null;
    }
}
