/*
 * Deletes the service range range_id for the user id read from preferences when the object is
 * built. TOAST takes the server message, which is returned on code 200; otherwise the result is
 * null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Mine/del_range")
public class PostMineDelRange extends BaseAsyPost {

    /**
     * user_id : 发单人id
     */

    public String user_id= BaseApplication.basePreferences.readUserId();

    public String range_id;
    public PostMineDelRange(String range_id,AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.range_id=range_id;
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
