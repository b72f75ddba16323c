/*
 * Sends a new status for info_id on behalf of user_id, with all three values passed to the
 * constructor. The server message is stored in TOAST in every case and is returned only when the
 * code is 200; otherwise the result is null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Information/amend")
public class PostInformationAmend extends BaseAsyPost {

    public String user_id;
    public String info_id;
    public String status;
    public PostInformationAmend(String user_id,String info_id,String status,AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.user_id=user_id;
        this.info_id=info_id;
        this.status=status;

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
