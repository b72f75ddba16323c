/*
 * Adds a certificate with title and picarr for the user id read from preferences when the object
 * is built. The server message lands in TOAST and is returned on code 200; otherwise the result is
 * null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 添加证书
 */
@HttpInlet("Mine/add_certificate")
public class PostMineAddCertificate extends BaseAsyPost {

    /**
     * user_id : 发单人id
     * title : 标题
     * picarr : 图片 数组
     */
    public String user_id= BaseApplication.basePreferences.readUserId();
    public String title;
    public String picarr;

    public PostMineAddCertificate(AsyCallBack asyCallBack) {
        super(asyCallBack);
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
