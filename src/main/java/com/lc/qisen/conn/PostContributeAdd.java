/*
 * Creates a donation campaign for the stored user id from the public fields a caller fills before
 * sending; the parser returns the server message on code 200 and null otherwise.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Contribute/add")
public class PostContributeAdd extends BaseAsyPost {
    /**
     * Read from preferences when the object is built, so it holds the user logged in at that
     * moment, not at send time.
     */
    public String user_id = BaseApplication.basePreferences.readUserId();
    public String aim;
    public String medical;
    public String phone;
    public String title;
    public String content;
    public String cover;
    public String start_time;
    public String end_time;
    public String purpose;
    public String material;
    public String material_img;
    public String aim_money;
    public String picarr;


    public PostContributeAdd(AsyCallBack asyCallBack) {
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
