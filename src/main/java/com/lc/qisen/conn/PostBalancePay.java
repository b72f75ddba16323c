/*
 * Submits a balance payment for the stored user id, carrying an order body and a payment password;
 * the parser returns the server message on code 200 and null otherwise.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Balance_pay/pay")
public class PostBalancePay extends BaseAsyPost {
    public String user_id = BaseApplication.basePreferences.readUserId();
    public String body;
    public String payment_password;

    public PostBalancePay(String body, String payment_password, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.body = body;
        this.payment_password = payment_password;
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        // Set before the code check, so the message stays available even when the reply fails.
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            return TOAST;
        }
        return null;
    }
}
