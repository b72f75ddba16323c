/*
 * Submits an order-taking request for inform_id, also sending inform_userId and the stored user id
 * read at construction. The server message is saved in TOAST in either case, and it is returned as
 * the result only on code 200; otherwise the result is null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 抢单
 */
@HttpInlet("Index/order_taking")
public class PostIndexOrderTaking extends BaseAsyPost {
    //接单发单id
    public String inform_id;
    //接单人id
    public String user_id= BaseApplication.basePreferences.readUserId();
    public String inform_userId;
    public PostIndexOrderTaking(String inform_id,String inform_userId, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.inform_id=inform_id;
        this.inform_userId=inform_userId;
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        TOAST=o.optString("message");
        if (o.optInt("code")==200){
            return TOAST;
        }
        return null;
    }
}
