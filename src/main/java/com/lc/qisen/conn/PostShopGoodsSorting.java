/*
 * Sends a new sort value for one goods item of the current shop. parser copies the server message
 * into TOAST on every reply and returns it only when code is 200, otherwise null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Shop_goods/sorting")
public class PostShopGoodsSorting extends BaseAsyPost {
    public String user_id = BaseApplication.basePreferences.readShopId();

    public String goods_id;
    public String sort;

    public PostShopGoodsSorting(String goods_id, String sort, AsyCallBack back) {
        super(back);
        this.goods_id = goods_id;
        this.sort = sort;
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        // TOAST is set before the code check, so the message is available after a failure as well
        // as a success.
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            return TOAST;
        }
        return null;
    }

}
