/*
 * Parses the mine/isPayment reply: code 200 yields an Info carrying the status string read from
 * the reply root, and any other code yields null; user_id is filled at construction from
 * readUserId.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine/isPayment")
public class PostMineIsPayment extends BaseAsyPost<PostMineIsPayment.Info> {

    public String user_id = BaseApplication.basePreferences.readUserId();

    public PostMineIsPayment(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            Info info = new Info();
            info.status = object.optString("status");
            return info;
        }
        return null;
    }


    public class Info {
        public String status;
    }
}
