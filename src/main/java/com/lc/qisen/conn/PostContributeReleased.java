/*
 * Fetches the summary of one campaign by cont_id (title, target amount, price and num) together
 * with its contributors as DnationRecordBean rows.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.DnationRecordBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Contribute/released")
public class PostContributeReleased extends BaseAsyPost<PostContributeReleased.Info> {
    /**
     * Set by the caller before sending; the constructor takes only the callback.
     */
    public String cont_id;

    public PostContributeReleased(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            // Summary values are read from the data object as strings and come back empty when
            // absent.
            info.title = data.optString("title");
            info.aim_money = data.optString("aim_money");
            info.price = data.optString("price");
            info.num = data.optString("num");
            // Contributors come from userList; the Info is returned only when that array exists,
            // so a 200 reply lacking it yields null.
            JSONArray array = data.optJSONArray("userList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each row keeps only name, avatar, money and create_time.
                    DnationRecordBean dataList = new DnationRecordBean();
                    JSONObject o = array.getJSONObject(i);
                    dataList.name = o.optString("name");
                    dataList.avatar = o.optString("avatar");
                    dataList.money = o.optString("money");
                    dataList.create_time = o.optString("create_time");
                    info.dataLists.add(dataList);
                }
                return info;
            }
        }
        return null;
    }


    public class Info {
        public String title;
        public String aim_money;
        public String price;
        public String num;

        public List<DnationRecordBean> dataLists = new ArrayList<>();
    }
}
