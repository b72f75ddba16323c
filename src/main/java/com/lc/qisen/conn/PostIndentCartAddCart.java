/*
 * Holds one cart addition: shop, goods, attribute, price and quantity, all passed in as strings,
 * plus the user id read from preferences at construction. parser stores the reply's message in
 * TOAST and returns it only for code 200. A missing code reads as 0 through optInt and gives null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Indent_cart/addCart")
public class PostIndentCartAddCart extends BaseAsyPost {
    public String user_id;

    public String shop_id;
    public String goods_id;
    public String goods_attr;
    public String price;
    public String num;

    public PostIndentCartAddCart(String shop_id, String goods_id, String goods_attr, String price, String num, AsyCallBack asyCallBack) {
        super(asyCallBack);
        user_id = BaseApplication.basePreferences.readUserId();
        this.shop_id = shop_id;
        this.goods_id = goods_id;
        this.goods_attr = goods_attr;
        this.price = price;
        this.num = num;
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            return TOAST;
        }
        return null;
    }
}
