/*
 * Submits changes to an existing goods entry identified by goods_id. user_id comes from
 * readShopId, and all other fields are set by the caller after construction. The message goes to
 * TOAST and is returned on code 200, otherwise null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Shop_goods/edit")
public class PostShopGoodsEdit extends BaseAsyPost {

    public String user_id = BaseApplication.basePreferences.readShopId();
    public String category_id;
    public String goods_id;
    public String title;
    public String cover;
    public String intro;
    public String content;
    public String price;
    /**
     * Unlike the add request, picarr has no default and stays null unless assigned.
     */
    public String picarr;
    public String show_price;
    public String stock;
    public String freight;
    public String delivery;
    public String specs;


    public PostShopGoodsEdit(AsyCallBack back) {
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
