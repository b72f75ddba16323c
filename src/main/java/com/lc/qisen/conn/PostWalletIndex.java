/*
 * Reads the wallet summary for the stored user id into Info: balance, charge, prompt and
 * all_balance, each kept as the string the server sends. A non-200 code returns null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Wallet/index")
public class PostWalletIndex extends BaseAsyPost<PostWalletIndex.Info> {
    public String user_id = BaseApplication.basePreferences.readUserId();

    public PostWalletIndex(AsyCallBack<PostWalletIndex.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostWalletIndex.Info parser(JSONObject t) throws Exception {

        // Set before the code check, so the message is available whether the call succeeded or
        // not.
        TOAST = t.optString("message");

        if (t.optInt("code") == 200) {
            JSONObject o = t.optJSONObject("data");
            Info info = new Info();
            info.balance = o.optString("balance");
            info.charge = o.optString("charge");
            info.prompt = o.optString("prompt");
            info.all_balance = o.optString("all_balance");

            return info;
        } else {
            return null;
        }
    }

    /**
     * Amounts stay strings and are never parsed as numbers here, so their formatting is whatever
     * the server sends.
     */
    public class Info {
        public String balance;//余额
        public String charge;//手续费
        public String prompt;
        public String all_balance;//用户总资产
    }

}
