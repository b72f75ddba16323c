/*
 * Sends the shop id and phone for the shop-closing check and returns an Info for every reply,
 * carrying both the code and the message so the caller can branch and show text from one object.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 店铺注销：核对店铺的手机号
 */
@HttpInlet(Conn.SHOP_CANCELSHOP)
public class ShopCancelShopPost extends BaseAsyPost<ShopCancelShopPost.Info> {

    public String shop_id;

    public String phone;

    public ShopCancelShopPost(String shop_id, String phone, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.shop_id = shop_id;
        this.phone = phone;
    }

    public class Info {
        public int code;
        public String message;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // Every code is handed on: the caller tells 200 and 400 apart.
        TOAST = t.optString("message");
        Info info = new Info();
        // A reply without code reads as 0, which matches neither 200 nor 400.
        info.code = t.optInt("code");
        info.message = TOAST;
        return info;
    }
}
