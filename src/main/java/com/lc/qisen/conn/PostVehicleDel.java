/*
 * Vehicle deletion request keyed by ve_id and the stored user id. parser returns the message on
 * code 200 and null otherwise, and sets TOAST in both cases.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("vehicle/del")
public class PostVehicleDel extends BaseAsyPost {

    public String user_id = BaseApplication.basePreferences.readUserId();

    public String ve_id;

    /**
     * ve_id is supplied here rather than assigned afterwards, unlike the other vehicle requests.
     */
    public PostVehicleDel(String ve_id,AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.ve_id = ve_id;
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");

        if (t.optInt("code") == 200){

            return TOAST;
        }else {
            return null;
        }
    }
}
