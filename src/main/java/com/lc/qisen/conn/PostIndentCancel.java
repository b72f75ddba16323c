/*
 * Carries an order id and the user id read from preferences at construction. parser copies the
 * reply's message into TOAST and returns that same message when code is 200, otherwise null, so a
 * non-null result marks success.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Indent/cancel")
public class PostIndentCancel extends BaseAsyPost {
    public String user_id;

    public String indent_id;
    public PostIndentCancel(String indent_id , AsyCallBack asyCallBack) {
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
