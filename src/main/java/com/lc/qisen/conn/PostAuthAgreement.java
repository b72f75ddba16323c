/*
 * Fetches agreement texts on the AUTH_AGREEMENT route without sending any request fields of its
 * own. On code 200 it copies seven string fields from the reply's data object into one Info; any
 * other code gives null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 用户协议
 */
@HttpInlet(Conn.AUTH_AGREEMENT)
public class PostAuthAgreement extends BaseAsyPost<PostAuthAgreement.Info> {

    public class Info {
        public String xieyi;
        public String conceal;
        public String user_agreement;
        public String user_deposit;
        public String shop_agreement;
        public String shop_deposit;
        public String muj;
    }

    public PostAuthAgreement(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // No message is stored in TOAST, so a failed call returns null with no server text saved.
        if (t.optInt("code") == 200) {
            Info info=new Info();
            JSONObject o=t.optJSONObject("data");

            // Each field uses optString, so a key the server omits becomes an empty string rather
            // than null.
            info.xieyi=o.optString("xieyi");
            info.conceal=o.optString("conceal");
            info.user_agreement=o.optString("user_agreement");
            info.user_deposit=o.optString("user_deposit");
            info.shop_agreement=o.optString("shop_agreement");
            info.shop_deposit=o.optString("shop_deposit");
            info.muj=o.optString("muj");
            return info;
        } else {
            return null;
        }
    }
}
