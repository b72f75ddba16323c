/*
 * Changes the name to the given value for the user id read from preferences at construction. The
 * server message is stored in TOAST and returned when the code is 200, with null returned for any
 * other code.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Mine/edit_name")
public class PostMineEditName extends BaseAsyPost {

    public String user_id= BaseApplication.basePreferences.readUserId();
    public String name;
    public PostMineEditName(String name,AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.name=name;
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
