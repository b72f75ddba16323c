/*
 * Adds an address on the ADDRESS_ADD route. The constructor fills only user_id from stored
 * preferences; the caller must set name, phone, address, details and status on the object.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 地址添加
 */
@HttpInlet(Conn.ADDRESS_ADD)
public class PostAddressAdd extends BaseAsyPost {

    public String user_id;

    public String name;

    public String phone;

    public String address;

    public String details;

    public String status;

    public PostAddressAdd(AsyCallBack asyCallBack) {
        super(asyCallBack);
        user_id = BaseApplication.basePreferences.readUserId();
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        // Code 200 returns the server message; any other code returns null while leaving the
        // message in TOAST for display.
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {

            return TOAST;
        }
        return null;
    }
}
