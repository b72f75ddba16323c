/*
 * Carries a cart entry id, a type and a quantity along with the user id from preferences. The
 * values are kept exactly as given, with no check of type or num here. A code-200 reply returns
 * its message; anything else returns null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Indent_cart/addSubtract")
public class PostIndentCartAddSubtract extends BaseAsyPost {
    public String user_id;

    public String cart_id;
    public String type;
    public String num;
    public PostIndentCartAddSubtract(String cart_id , String type , String num, AsyCallBack asyCallBack) {
        super(asyCallBack);
        user_id = BaseApplication.basePreferences.readUserId();

        this.cart_id = cart_id;
        this.type = type;
        this.num = num;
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
