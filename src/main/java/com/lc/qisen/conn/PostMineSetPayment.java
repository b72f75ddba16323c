/*
 * Sends payment_password, phone and code, all given to the constructor, together with user_id from
 * readUserId. The parser stores the reply's message in TOAST and returns it on code 200, or null
 * otherwise. The raw BaseAsyPost type makes the result an Object.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine/setPayment")
public class PostMineSetPayment extends BaseAsyPost {

    public String user_id = BaseApplication.basePreferences.readUserId();
    public String payment_password;
    public String phone;
    public String code;


    public PostMineSetPayment(String payment_password, String phone, String code, AsyCallBack back) {
        super(back);
        this.payment_password = payment_password;
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            return TOAST;
        }
        return null;
    }
}
