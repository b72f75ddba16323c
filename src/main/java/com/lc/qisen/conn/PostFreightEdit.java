/*
 * Saves freight settings for the shop id stored in preferences; the caller fills parcel,
 * free_shipping, the two freight values and type, and the parser returns the server message on
 * code 200 or null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Freight/edit")
public class PostFreightEdit extends BaseAsyPost {
    public String shop_id = BaseApplication.basePreferences.readShopId();
    public String parcel;
    public String free_shipping;
    public String freight1;
    public String freight2;
    public String type;

    public PostFreightEdit(AsyCallBack asyCallBack) {
        super(asyCallBack);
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
