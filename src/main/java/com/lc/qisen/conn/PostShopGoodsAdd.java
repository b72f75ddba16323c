/*
 * Submits a new goods entry for the shop. user_id comes from readShopId, and every other field is
 * assigned by the caller after construction. The message goes to TOAST and is returned on code
 * 200; otherwise the result is null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Shop_goods/add")
public class PostShopGoodsAdd extends BaseAsyPost {

    public String user_id = BaseApplication.basePreferences.readShopId();
    public String category_id;
    public String title;
    public String cover;
    public String intro;
    public String content;
    public String specs;//规格
    public String price;
    public String show_price;
    public String stock;
    public String freight;
    public String delivery;
    /**
     * picarr starts as an empty string, unlike the other fields, which stay null until set.
     */
    public String picarr="";

    public PostShopGoodsAdd(AsyCallBack back) {
        super(back);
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
