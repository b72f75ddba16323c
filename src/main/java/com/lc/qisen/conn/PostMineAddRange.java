/*
 * Adds a service range with title, price and unit for the user id read from preferences at
 * construction. The server message goes into TOAST and is returned only when the code is 200.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 添加服务范围
 */
@HttpInlet("Mine/add_range")
public class PostMineAddRange extends BaseAsyPost {

    /**
     * user_id : 发单人id
     * title : 标题
     */
    public String user_id= BaseApplication.basePreferences.readUserId();
    public String title;
    public String price;
    public String unit;

    public PostMineAddRange(AsyCallBack asyCallBack) {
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
