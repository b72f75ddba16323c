/*
 * Fetches an order number string and the account balance for the stored user id; on code 200 the
 * parser wraps both in an Info, otherwise it keeps the server message and returns null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Balance_pay/orderNumber")
public class PostBalancePayOrderNumber extends BaseAsyPost<PostBalancePayOrderNumber.Info> {
    public String user_id = BaseApplication.basePreferences.readUserId();

    public PostBalancePayOrderNumber(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            Info info = new Info();
            info.data = object.optString("data");
            info.balance = object.optString("balance");
            return info;
        }
        // The message is captured only on failure; a successful reply does not assign TOAST here.
        TOAST = object.optString("message");
        return null;
    }


    public class Info {
        public String data;
        public String balance;

    }
}
