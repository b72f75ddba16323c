/*
 * Confirms indent_user for info_id on behalf of user_id, all three passed to the constructor.
 * TOAST always receives the server message, and the result is that message on code 200 or null
 * otherwise.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Information/confirm")
public class PostInformationConfirm extends BaseAsyPost {

    public String user_id;
    public String info_id;
    public String indent_user;
    public PostInformationConfirm(String user_id,String info_id,String indent_user, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.user_id=user_id;
        this.info_id=info_id;
        this.indent_user=indent_user;
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        TOAST=o.optString("message");
        if (o.optInt("code")==200){
            return TOAST;
        }
        return null;
    }
}
