/*
 * Sends the introduce text and introduce_img value passed to the constructor, with user_id from
 * readShopId. The reply's message is stored in TOAST in every case and returned only on code 200;
 * otherwise the result is null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Shop/edit_introduce")
public class PostShopEditIntroduce extends BaseAsyPost {

    public String user_id = BaseApplication.basePreferences.readShopId();
    public String introduce;
    public String introduce_img;


    public PostShopEditIntroduce(String introduce, String introduce_img, AsyCallBack back) {
        super(back);
        this.introduce = introduce;
        this.introduce_img = introduce_img;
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
