/*
 * Checks whether the service is under maintenance; the request carries no fields, and parser
 * returns an Info holding the numeric code for every reply, with the message left in TOAST.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 系统是否在维护（200 正常，500 维护中）
 */
@HttpInlet(Conn.AUTH_CHECKMAINTENANCE)
public class AuthCheckMaintenancePost extends BaseAsyPost<AuthCheckMaintenancePost.Info> {

    public AuthCheckMaintenancePost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    public class Info {
        public int code;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // Every code is handed on: the caller tells 200 and 500 apart.
        TOAST = t.optString("message");
        Info info = new Info();
        // optInt gives 0 when code is absent, so such a reply matches neither 200 nor 500.
        info.code = t.optInt("code");
        return info;
    }
}
