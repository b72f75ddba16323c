/*
 * Updates one profile field, named by key, to value for the user id read from preferences when the
 * object is built. TOAST takes the server message, which is also the result on code 200; any other
 * code returns null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Mine/edit_info")
public class PostMineEditInfo extends BaseAsyPost {

    /**
     * user_id : 发单人id
     */
    public String user_id= BaseApplication.basePreferences.readUserId();
    public String key;
    public String value;
    public PostMineEditInfo(String key,String value,AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.key=key;
        this.value=value;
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
