/*
 * Sends the caller's data string together with the user id read from
 * BaseApplication.basePreferences at construction. On a code of 200, parser turns the reply into
 * an Info holding the order number and balance as strings. Any other code yields null. In both
 * cases the reply's message is kept in TOAST.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Indent/add")
public class PostIndentAdd extends BaseAsyPost<PostIndentAdd.Info> {
    public String user_id;

    public String data;
    public PostIndentAdd(String data , AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        user_id = BaseApplication.basePreferences.readUserId();
        this.data = data;
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            Info info = new Info();
            info.order_number = jsonObject.optString("order_number");
            info.balance = jsonObject.optString("balance");
            return info;
        }
        return null;
    }


    public class Info {
        public String order_number;
        public String balance;
    }
}
