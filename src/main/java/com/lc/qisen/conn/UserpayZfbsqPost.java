/*
 * Requests an Alipay order from body, order_number and total_amount, which the caller sets on the
 * public fields after construction because the constructor takes only the callback; on code 200
 * the result is the data string, otherwise null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 支付宝下单：返回交给支付宝 SDK 的订单串
 */
@HttpInlet(Conn.ALI_PAY)
public class UserpayZfbsqPost extends BaseAsyPost<String> {

    public String body;

    public String order_number;

    public String total_amount;

    public UserpayZfbsqPost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            return t.optString("data");
        }
        return null;
    }
}
