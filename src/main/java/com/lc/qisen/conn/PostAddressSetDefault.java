/*
 * Marks the address with the given address_id as default on the ADDRESS_SET_DEFAULT route, for the
 * user id read from stored preferences.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 设置默认地址
 */
@HttpInlet(Conn.ADDRESS_SET_DEFAULT)
public class PostAddressSetDefault extends BaseAsyPost {

    public String user_id;

    public String address_id;

    public PostAddressSetDefault(String address_id, AsyCallBack asyCallBack) {
        super(asyCallBack);

        user_id = BaseApplication.basePreferences.readUserId();
        this.address_id = address_id;
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        // The message goes to TOAST before the check; code 200 returns it and anything else
        // returns null.
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {

            return TOAST;
        }
        return null;
    }
}
