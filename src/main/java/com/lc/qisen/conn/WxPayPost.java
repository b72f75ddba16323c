/*
 * Places a WeChat Pay order from attach, order_number and total_fee, which the caller sets on the
 * public fields after construction; on code 200 parser copies the six payment parameters from the
 * nested data object into Info, and otherwise returns null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 微信统一下单：返回调起微信支付的参数
 */
@HttpInlet(Conn.WE_CHAT_PAY)
public class WxPayPost extends BaseAsyPost<WxPayPost.Info> {

    public String attach;

    public String order_number;

    public String total_fee;

    public WxPayPost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    public class Info {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        /**
         * optString turns a numeric timestamp into its text, so all six fields are strings.
         */
        public String timestamp;
        public String sign;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            JSONObject data = t.optJSONObject("data");
            Info info = new Info();
            info.appid = data.optString("appid");
            info.partnerid = data.optString("partnerid");
            info.prepayid = data.optString("prepayid");
            info.noncestr = data.optString("noncestr");
            info.timestamp = data.optString("timestamp");
            info.sign = data.optString("sign");
            return info;
        }
        return null;
    }
}
