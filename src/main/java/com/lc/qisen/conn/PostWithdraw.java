/*
 * Withdrawal request whose values all arrive through the constructor. The reply handler returns
 * the message for code 200 and null otherwise, and sets TOAST in both cases.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Withdraw/withdraw")
public class PostWithdraw extends BaseAsyPost {

    /**
     * Unlike most requests here, user_id is not read from preferences; the caller supplies the id.
     */
    public String user_id;
    public String money;
    public String way;//1微信 2支付宝
    public String account;
    public String truename;
    public String type;
    public String percentage;
    public String openid;// 微信唯一标示


    /**
     * Argument order matters: eight strings in the order user_id, money, way, account, truename,
     * type, percentage, openid, then the callback. Swapping two of the strings still compiles.
     */
    public PostWithdraw(String user_id, String money, String way, String account, String truename, String type, String percentage, String openid, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.money = money;
        this.way = way;
        this.account = account;
        this.truename = truename;
        this.type = type;
        this.user_id = user_id;
        this.percentage = percentage;
        this.openid = openid;

    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            return TOAST;
        } else {
            return null;
        }
    }
}
