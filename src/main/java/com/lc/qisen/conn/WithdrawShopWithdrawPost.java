/*
 * Files a shop-closing request that returns the deposit to the account given by way, account and
 * truename, along with phone, code and openid; every reply becomes an Info with the numeric code
 * and the message, and the message also goes to TOAST.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 店铺注销申请：退还保证金到微信或支付宝
 */
@HttpInlet(Conn.WITHDRAW_SHOPWITHDRAW)
public class WithdrawShopWithdrawPost extends BaseAsyPost<WithdrawShopWithdrawPost.Info> {

    public String shop_id;
    public String way;//1微信 2支付宝
    public String account;
    public String truename;
    public String phone;
    public String code;
    public String openid;// 微信唯一标示

    /**
     * The arguments map one to one onto the public fields, in the same order. The request field
     * code is separate from Info.code in the reply.
     */
    public WithdrawShopWithdrawPost(String shop_id, String way, String account, String truename, String phone, String code, String openid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.shop_id = shop_id;
        this.way = way;
        this.account = account;
        this.truename = truename;
        this.phone = phone;
        this.code = code;
        this.openid = openid;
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
        info.code = t.optInt("code");
        info.message = TOAST;
        return info;
    }
}
