/*
 * Posts the same key and value update to Mine/edit_info as the other edit request, but its user_id
 * comes from the stored shop id instead of the user id. Results are handled the same way: the
 * message goes into TOAST and is returned on code 200, and null is returned otherwise.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Mine/edit_info")
public class PostMineEditInfo2 extends BaseAsyPost {

    public String user_id= BaseApplication.basePreferences.readShopId();
    public String key;
    public String value;
    public PostMineEditInfo2(String key, String value, AsyCallBack asyCallBack) {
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
