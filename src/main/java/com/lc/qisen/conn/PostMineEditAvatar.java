/*
 * Sends a new avatar value for user_id, both given to the constructor. After storing the server
 * message in TOAST, it returns that message on code 200 and null otherwise.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Mine/editAvatar")
public class PostMineEditAvatar extends BaseAsyPost {

    public String user_id;
    public String avatar;
    public PostMineEditAvatar(String user_id,String avatar, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.user_id=user_id;
        this.avatar=avatar;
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
