/*
 * Posts a visit record and returns the server message on code 200, or null otherwise. TOAST
 * receives the message in both cases, and no request fields are declared here.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Visits/add")
public class PostVisitsAdd extends BaseAsyPost {
    public PostVisitsAdd(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");

        if (t.optInt("code") == 200){
            return TOAST;
        }else {
            return null;
        }
    }
}
