/*
 * Deletes the goods entry whose goods_id is passed to the constructor, with user_id from
 * readShopId. The reply's message is stored in TOAST and returned on code 200; other codes return
 * null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Shop_goods/del")
public class PostShopGoodsDel extends BaseAsyPost {

    public String user_id = BaseApplication.basePreferences.readShopId();
    public String goods_id;

    public PostShopGoodsDel(String goods_id, AsyCallBack back) {
        super(back);
        this.goods_id = goods_id;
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
