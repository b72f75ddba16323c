/*
 * Deletes one donation campaign, identified by contribute_id, for the stored user id; the parser
 * returns the server message on code 200 and null on any other code.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Contribute/del")
public class PostContributeDel extends BaseAsyPost {
    public String user_id = BaseApplication.basePreferences.readUserId();
    public String contribute_id;

    public PostContributeDel(String contribute_id, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.contribute_id = contribute_id;
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        // A missing code reads as 0 through optInt and so counts as failure.
        if (object.optInt("code") == 200) {
            return TOAST;
        }
        return null;
    }
}
