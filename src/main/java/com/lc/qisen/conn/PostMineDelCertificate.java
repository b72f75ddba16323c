/*
 * Deletes the certificate cert_id for the user id read from preferences at construction. The
 * server message is put in TOAST and returned when the code is 200; any other code returns null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Mine/del_certificate")
public class PostMineDelCertificate extends BaseAsyPost {

    /**
     * user_id : 发单人id
     */

    public String user_id= BaseApplication.basePreferences.readUserId();
    public String cert_id;
    public PostMineDelCertificate(String cert_id,AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.cert_id=cert_id;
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
