/*
 * Builds a refund request for one order. indent_id, refund_type and refund_content are left null
 * by the constructor and set by the caller, while user_id comes from preferences. A code-200 reply
 * returns its message; otherwise the result is null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Indent/refund")
public class PostIndentRefund extends BaseAsyPost {
    public String user_id;

    public String indent_id;
    public String refund_type;
    public String refund_content;
    public PostIndentRefund(AsyCallBack asyCallBack) {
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
