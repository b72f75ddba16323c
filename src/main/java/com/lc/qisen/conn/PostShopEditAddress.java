/*
 * Sends a shop address change. address, prov, city, area, latitude and longitude are not set by
 * the constructor and stay null until the caller assigns them, while user_id comes from
 * readShopId. Returns the reply's message on code 200 and null otherwise, storing it in TOAST
 * either way.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Shop/edit_address")
public class PostShopEditAddress extends BaseAsyPost {

    public String user_id = BaseApplication.basePreferences.readShopId();
    public String address;
    public String prov;
    public String city;
    public String area;
    public String latitude;
    public String longitude;


    public PostShopEditAddress(AsyCallBack back) {
        super(back);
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
