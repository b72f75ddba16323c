/*
 * Deletes the address with the given address_id on the ADDRESS_DEL route, for the user id read
 * from stored preferences.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 地址删除
 */
@HttpInlet(Conn.ADDRESS_DEL)
public class PostAddressDel extends BaseAsyPost {

    public String user_id;

    public String address_id;

    public PostAddressDel(String address_id, AsyCallBack asyCallBack) {
        super(asyCallBack);

        // user_id is read once, at construction, so a request built before a login change still
        // carries the earlier id.
        user_id = BaseApplication.basePreferences.readUserId();
        this.address_id = address_id;
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        // Code 200 yields the message; other codes yield null with the message kept in TOAST.
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {

            return TOAST;
        }
        return null;
    }
}
