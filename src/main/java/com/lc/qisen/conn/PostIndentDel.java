/*
 * Carries the order id to delete along with the user id read from preferences. parser stores the
 * reply's message in TOAST and returns it when code is 200, otherwise null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Indent/del")
public class PostIndentDel extends BaseAsyPost {
    public String user_id;

    public String indent_id;
    public PostIndentDel(String indent_id , AsyCallBack asyCallBack) {
        super(asyCallBack);
        user_id = BaseApplication.basePreferences.readUserId();
        this.indent_id = indent_id;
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
