/*
 * Parses one page of incoming payments for the stored shop id into RecordBeans, walking the rows
 * the same way as the user purchase history but formatting them differently. money is always a
 * green amount with a plus sign, time2 comes from the first title entry's wan_time, and title is
 * built from the title array. TOAST always receives the message.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.bean.RecordBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Wallet/purchase_lai")
public class PostWalletPurchaseLai extends BaseAsyPost<PostWalletPurchaseLai.Info> {

    /**
     * Uses the shop id, not the user id, and takes whichever shop id was stored when the request
     * object was created.
     */
    public String user_id = BaseApplication.basePreferences.readShopId();
    @HttpGet
    public int page;
    public String type;

    public PostWalletPurchaseLai(AsyCallBack<PostWalletPurchaseLai.Info> callBack) {
        super(callBack);
    }

    @Override
    protected PostWalletPurchaseLai.Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            JSONObject o = t.optJSONObject("data");
            Info info = new Info();
            info.total = o.optInt("total");
            info.per_page = o.optInt("per_page");
            info.current_page = o.optInt("current_page");

            JSONArray array = o.getJSONArray("data");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    RecordBean dataList = new RecordBean();

                    JSONObject row = array.getJSONObject(i);
                    // All three way values produce the same green "+amount" markup, so money "15"
                    // gives a green +15. Any other way value leaves money unassigned.
                    if (row.optString("way").equals("1")) {
                        dataList.money = "<font color=#23CD7B>+" + row.optString("money") + "<font/>";
                    } else if (row.optString("way").equals("2")) {
                        dataList.money = "<font color=#23CD7B>+" + row.optString("money") + "<font/>";
                    } else if (row.optString("way").equals("3")) {
                        dataList.money = "<font color=#23CD7B>+" + row.optString("money") + "<font/>";
                    }
                    dataList.time = row.optString("pay_time");

                    JSONArray array1 = row.getJSONArray("title");
                    if (array1 != null) {
                        // Reads element 0 before any length check, so each row's title array must
                        // hold at least one object; an empty array throws JSONException here.
                        dataList.time2 = array1.getJSONObject(0).optString("wan_time");
                        if (array1.length() == 1) {
                            JSONObject titleItem = array1.getJSONObject(0);
                            dataList.title = titleItem.optString("title");
                        } else {

                            // Several items are concatenated onto the existing title value, with 、
                            // after each one. A single item, handled just above, is used without a
                            // separator.
                            for (int j = 0; j < array1.length(); j++) {
                                JSONObject titleItem = array1.getJSONObject(j);
                                dataList.title = dataList.title + titleItem.optString("title") + "、";
                            }
                        }

                    }
                    info.lists.add(dataList);
                }

            }


            return info;
        } else {
            return null;
        }
    }

    public class Info {
        public int per_page;
        public int current_page;
        public int total;
        public List<RecordBean> lists = new ArrayList<>();

    }
}
