/*
 * Names one cart entry to remove, with the user id taken from preferences at construction. parser
 * keeps the reply's message in TOAST and returns it only when code equals 200, otherwise null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Indent_cart/del")
public class PostIndentCartDel extends BaseAsyPost {
    public String user_id;

    public String cart_id;
    public PostIndentCartDel(String cart_id , AsyCallBack asyCallBack) {
        super(asyCallBack);
        user_id = BaseApplication.basePreferences.readUserId();
        this.cart_id = cart_id;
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
