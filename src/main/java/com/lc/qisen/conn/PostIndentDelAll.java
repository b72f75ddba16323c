/*
 * Takes only the user id from preferences, with no entry id. parser stores the reply's message in
 * TOAST and returns it when code is 200, otherwise returns null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Indent_cart/delAll")
public class PostIndentDelAll extends BaseAsyPost {
    public String user_id;
    public PostIndentDelAll(AsyCallBack asyCallBack) {
        super(asyCallBack);
        user_id = BaseApplication.basePreferences.readUserId();
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            return TOAST;
        }
        return null;
    }
}
