/*
 * Sends the shop name given to the constructor, with user_id filled from readShopId rather than
 * readUserId. The reply's message goes to TOAST and is returned on code 200; any other code
 * returns null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Shop/edit_name")
public class PostShopEdiName extends BaseAsyPost {

    public String user_id = BaseApplication.basePreferences.readShopId();
    public String name;

    public PostShopEdiName(String name, AsyCallBack back) {
        super(back);
        this.name = name;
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
