/*
 * Loads one address for editing on the ADDRESS_EDIT_SHOW route. The caller sets address_id after
 * construction, and user_id comes from stored preferences. On success the reply's data object is
 * copied into an Info holding the five editable fields.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 地址编辑显示
 */
@HttpInlet(Conn.ADDRESS_EDIT_SHOW)
public class PostAddressEditShow extends BaseAsyPost<PostAddressEditShow.Info> {

    public String user_id;

    public String address_id;

    public PostAddressEditShow(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);

        user_id = BaseApplication.basePreferences.readUserId();
    }

    public class Info {

        public String name;

        public String phone;

        public String address;

        public String details;

        public String status;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // Any code other than 200 returns null. Unlike the delete and edit requests, no message is
        // saved in TOAST here.
        if (t.optInt("code") == 200) {

            JSONObject o = t.optJSONObject("data");

            Info info = new Info();

                // optString returns an empty string for a missing key, so absent fields arrive as
                // empty strings, not null.
                info.name = o.optString("name");
                info.phone = o.optString("phone");
                info.address = o.optString("address");
                info.details = o.optString("details");
                info.status = o.optString("status");

            return info;
        }
        return null;
    }
}
