/*
 * Asks the service to text a verification code to phone, with type choosing the purpose; every
 * reply becomes an Info with the numeric code and the message, which is also kept in TOAST.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提现/注销发送短信验证码
 */
@HttpInlet(Conn.WITHDRAW_SENDMESSAGE)
public class WithdrawSendMessagePost extends BaseAsyPost<WithdrawSendMessagePost.Info> {

    public String phone;

    public String type;

    public WithdrawSendMessagePost(String phone, String type, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.phone = phone;
        this.type = type;
    }

    public class Info {
        public int code;
        public String message;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // Every code is handed on: the caller shows the message either way.
        TOAST = t.optString("message");
        Info info = new Info();
        // A reply without code reads as 0 here.
        info.code = t.optInt("code");
        info.message = TOAST;
        return info;
    }
}
