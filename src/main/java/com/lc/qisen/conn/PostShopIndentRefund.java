/*
 * Sends a refund_status for one order named by indent_id, returning the server message on code 200
 * and null otherwise.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_indent/refund")
public class PostShopIndentRefund extends BaseAsyPost {

    public String indent_id;
    public String refund_status;

    public PostShopIndentRefund(String indent_id,String refund_status,AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.indent_id=indent_id;
        this.refund_status=refund_status;
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        // TOAST is filled before the code check, so a refusal's message is still readable after
        // null is returned.
        TOAST = object.optString("message");
        if (object.optInt("code")==200)
            return TOAST;
        return null;
    }

}
