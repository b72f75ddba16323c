/*
 * Sends a goods_id with a new state for the current shop. parser stores the server message in
 * TOAST and returns it only for code 200, otherwise null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Shop_goods/upDown")
public class PostShopGoodsUpDown extends BaseAsyPost {
    public String user_id = BaseApplication.basePreferences.readShopId();

    public String goods_id;
    public String state;

    public PostShopGoodsUpDown(String goods_id, String state, AsyCallBack back) {
        super(back);
        this.goods_id = goods_id;
        this.state = state;
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        // TOAST is filled whatever the code, so a refused change still leaves the server's message
        // readable.
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            return TOAST;
        }
        return null;
    }
}
