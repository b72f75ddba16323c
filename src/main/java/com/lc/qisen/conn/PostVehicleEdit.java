/*
 * Handles the reply the same way as the vehicle add request: TOAST gets the message every time,
 * and the message itself is returned only for code 200, otherwise null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Vehicle/edit")
public class PostVehicleEdit extends BaseAsyPost {

    public String user_id = BaseApplication.basePreferences.readUserId();


    public PostVehicleEdit(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }


    /**
     * Identifies the vehicle to change; the remaining fields mirror the add request and the
     * edit_show reply.
     */
    public String ve_id;
    public String number;
    public String vehicle_type;
    public String pic;
    public String identification_code;
    public String end_time;
    public String money;
    public String kind;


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
