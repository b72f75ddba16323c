/*
 * Sends the vehicle fields along with the stored user id. On reply it hands back the server
 * message string when the code is 200, or null otherwise.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Vehicle/add")
public class PostVehicleAdd extends BaseAsyPost {

    public String user_id = BaseApplication.basePreferences.readUserId();


    public PostVehicleAdd(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    public String number;
    public String vehicle_type;
    public String pic;
    public String identification_code;
    public String end_time;//到期时间
    public String money;
    public String kind;



    @Override
    protected Object parser(JSONObject t) throws Exception {
        // TOAST is set from message before the check, so it holds the server text on success and
        // on failure alike.
        TOAST = t.optString("message");

        if (t.optInt("code") == 200){

            return TOAST;
        }else {
            return null;
        }
    }
}
