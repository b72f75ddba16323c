/*
 * Fetches the notice text shown before closing a shop, keyed by shop_id; every reply yields an
 * Info with the numeric code and the top-level tsy field.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 店铺注销的提示语
 */
@HttpInlet(Conn.SHOP_CANCELSHOPTSY)
public class ShopCancelTsyPost extends BaseAsyPost<ShopCancelTsyPost.Info> {

    public String shop_id;

    public ShopCancelTsyPost(String shop_id, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.shop_id = shop_id;
    }

    public class Info {
        public int code;
        public String tsy;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // Every code is handed on; the caller shows tsy only for 200.
        TOAST = t.optString("message");
        Info info = new Info();
        info.code = t.optInt("code");
        // optString gives an empty string when tsy is absent, as on a failed reply.
        info.tsy = t.optString("tsy");
        return info;
    }
}
