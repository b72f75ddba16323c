/*
 * Sends the pic value given to the constructor, with user_id from readShopId. The reply's message
 * goes to TOAST and is returned on code 200; any other code returns null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Shop/edit_pic")
public class PostShopEditPic extends BaseAsyPost {

    public String user_id = BaseApplication.basePreferences.readShopId();
    public String pic;


    public PostShopEditPic(String pic, AsyCallBack back) {
        super(back);
        this.pic = pic;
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
