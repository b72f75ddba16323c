/*
 * Sends user_id and num on the MINE_GETMONEY route and returns only the reply's numeric code,
 * leaving its meaning to the callback.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *我的钱包--赖币
 */
@HttpInlet(Conn.MINE_GETMONEY)
public class MineGetMoneyPost extends BaseAsyPost<MineGetMoneyPost.Info> {
    public String user_id;
    public class Info {
        public int code;
    }
    public String num;


    public MineGetMoneyPost(String user_id, String num, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.user_id = user_id;
        this.num = num;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = new Info();
        // optInt yields 0 when code is missing, so a missing code and a code of 0 look the same.
        info.code=t.optInt("code");
        return info;
    }
}
