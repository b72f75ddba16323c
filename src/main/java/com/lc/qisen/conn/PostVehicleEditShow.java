/*
 * Reads one vehicle's stored fields from the data object into Info. Every value is taken through
 * optString, so a missing key becomes an empty string. A non-200 code yields null, and TOAST is
 * not touched here.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Vehicle/edit_show")
public class PostVehicleEditShow extends BaseAsyPost<PostVehicleEditShow.Info> {

    public String user_id = BaseApplication.basePreferences.readUserId();
    /**
     * Set by the caller after construction, since the constructor takes only the callback.
     */
    public String ve_id;

    public PostVehicleEditShow(AsyCallBack<PostVehicleEditShow.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostVehicleEditShow.Info parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            JSONObject o = t.optJSONObject("data");
            Info info = new Info();
            info.id = o.optString("id");
            info.number = o.optString("number");
            info.vehicle_type = o.optString("vehicle_type");
            info.pic = o.optString("pic");
            info.identification_code = o.optString("identification_code");
            info.end_time = o.optString("end_time");
            info.money = o.optString("money");
            info.kind = o.optString("kind");

            return info;
        } else {
            return null;
        }
    }

    /**
     * Field names match the JSON keys one to one, and the same names appear on the edit request,
     * so values can be copied across directly.
     */
    public class Info {
        public String id;
        public String number;
        public String vehicle_type;
        public String pic;
        public String identification_code;
        public String end_time;
        public String money;
        public String kind;
    }
}
