/*
 * Registers a shop on the AUTH_SHOP_REG route. The constructor sets nothing, so the caller must
 * assign the sixteen request fields, from phone through license, on the object. On code 200 the
 * reply's user_id and deposit come back in an Info; otherwise the result is null with the message
 * in TOAST.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 店铺注册
 */
@HttpInlet(Conn.AUTH_SHOP_REG)
public class PostAuthShopReg extends BaseAsyPost<PostAuthShopReg.Info> {

    public String phone;

    public String code;

    public String password;

    public String invite_code;

    public String prov;

    public String city;

    public String area;

    public String address;

    /**
     * Coordinates are strings like every other field here, so the caller formats them before
     * assigning.
     */
    public String latitude;

    public String longitude;

    public String shop_idcard_front;

    public String shop_idcard_back;

    public String title;

    public String true_name;

    public String credit_code;

    public String license;

    public PostAuthShopReg(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    public class Info {
        public String user_id;

        public String deposit;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {

            Info info = new Info();
            // Read from the top level of the reply; a missing key yields an empty string, not
            // null.
            info.user_id = t.optString("user_id");
            info.deposit = t.optString("deposit");
            return info;
        }
        return null;
    }
}
