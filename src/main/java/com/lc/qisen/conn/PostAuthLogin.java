/*
 * Logs in with phone and password on the AUTH_LOGIN route. On code 200 the account fields are read
 * from the top level of the reply, not from a data object. Code 412 opens
 * PersonalStoresCancelStatusActivity, and every code other than 200 returns null.
 */
package com.lc.qisen.conn;

import android.content.Intent;

import com.lc.qisen.activity.PersonalStoresCancelStatusActivity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 登录
 */
@HttpInlet(Conn.AUTH_LOGIN)
public class PostAuthLogin extends BaseAsyPost<PostAuthLogin.Info> {

    public String phone;

    public String password;

    public PostAuthLogin(String phone, String password, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);

        this.phone = phone;
        this.password = password;
    }

    public class Info {
        /**
         * Filled only on success, so it always holds 200 when an Info is returned.
         */
        public int code;
        // 用户/店铺 ID
        public String id;
        // 用户身份
        public String identity;

        public String deposit;

        public String examine;

        public String token;
        public String shop_open;
        public String user_open;
        public String is_lahei;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // Saved before branching, so the server message is available in TOAST after success, 412
        // or any other code.
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            Info info = new Info();
            info.code = t.optInt("code");
            info.id = t.optString("id");
            info.identity = t.optString("identity");
            info.deposit = t.optString("deposit");
            info.examine = t.optString("examine");
            info.token = t.optString("token");
            info.shop_open = t.optString("shop_open");
            info.user_open = t.optString("user_open");
            info.is_lahei = t.optString("is_lahei");

            return info;
        }else if(t.optInt("code")==412){
            // Uses the inherited context to open the activity as a side effect of parsing. The
            // method still falls through and returns null, so the callback sees no Info for code
            // 412.
            context.startActivity(new Intent(context, PersonalStoresCancelStatusActivity.class));
        }
        return null;
    }
}
