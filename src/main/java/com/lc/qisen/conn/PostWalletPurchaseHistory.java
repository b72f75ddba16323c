/*
 * Parses one page of the user's payment history into Info, one RecordBean per row. Each row's
 * money becomes an HTML snippet: a payment-method label chosen by way, then the amount in red with
 * a minus sign. time takes pay_time, and title is built from the row's title array. TOAST always
 * receives the server message.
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

@HttpInlet("Wallet/purchase_history")
public class PostWalletPurchaseHistory extends BaseAsyPost<PostWalletPurchaseHistory.Info> {

    public String user_id = BaseApplication.basePreferences.readUserId();
    @HttpGet
    public int page;

    public PostWalletPurchaseHistory(AsyCallBack<PostWalletPurchaseHistory.Info> callBack) {
        super(callBack);
    }

    @Override
    protected PostWalletPurchaseHistory.Info parser(JSONObject t) throws Exception {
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
                    // way "1", "2" and "3" each pick a label; any other value, including a missing
                    // way read as "", leaves money unassigned. For example, way "3" with money
                    // "20" gives the third label followed by a red -20.
                    if (row.optString("way").equals("1")) {
                        dataList.money = "微信支付:" + " <font color=#F43333>-" + row.optString("money") + "<font/>";
                    } else if (row.optString("way").equals("2")) {
                        dataList.money = "支付宝支付:" + " <font color=#F43333>-" + row.optString("money") + "<font/>";
                    } else if (row.optString("way").equals("3")) {
                        dataList.money = "余额支付:" + " <font color=#F43333>-" + row.optString("money") + "<font/>";
                    }
                    dataList.time = row.optString("pay_time");

                    // A row without a title array makes getJSONArray throw, which ends the whole
                    // parse.
                    JSONArray array1 = row.getJSONArray("title");
                    if (array1 != null) {
                        // A single item sets title to that item's title alone, with no separator.
                        if (array1.length() == 1) {
                            JSONObject titleItem = array1.getJSONObject(0);
                            dataList.title = titleItem.optString("title");
                        } else {

                            // With several items, each title is appended, followed by 、, to
                            // whatever title already holds, so items "A" and "B" add "A、B、". An
                            // empty array also lands here and leaves title unchanged.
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
