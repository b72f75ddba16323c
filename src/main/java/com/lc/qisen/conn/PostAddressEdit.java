/*
 * Updates an address on the ADDRESS_EDIT route. Only user_id is filled at construction; the caller
 * must set address_id and every edited field, and any field left unset stays null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 地址编辑
 */
@HttpInlet(Conn.ADDRESS_EDIT)
public class PostAddressEdit extends BaseAsyPost {

    public String user_id;

    public String address_id;

    public String name;

    public String phone;

    public String address;

    public String details;

    public String status;


    public PostAddressEdit(AsyCallBack asyCallBack) {
        super(asyCallBack);

        this.user_id = BaseApplication.basePreferences.readUserId();
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        // The message is stored whatever the code; only code 200 returns it as the result,
        // otherwise null.
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {

            return TOAST;
        }
        return null;
    }
}
