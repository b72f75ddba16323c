/*
 * Turns the withdrawal history array into RecordBeans for display. title gets a method label with
 * the amount and optional fee text; time, account and truename are copied; money receives a
 * review-status label. Only a failed reply sets TOAST, and then null is returned.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.RecordBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Withdraw/withdrawList")
public class PostWithdrawList extends BaseAsyPost<PostWithdrawList.Info> {

    /**
     * Not filled from preferences; it stays null unless the caller assigns it.
     */
    public String user_id;


    public PostWithdrawList(AsyCallBack<PostWithdrawList.Info> callBack) {
        super(callBack);
    }

    @Override
    protected PostWithdrawList.Info parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            // data must be an array; a missing key throws instead of giving an empty list.
            JSONArray o = t.getJSONArray("data");
            Info info = new Info();

            if (o != null) {
                for (int i = 0; i < o.length(); i++) {

                    RecordBean dataList = new RecordBean();

                    JSONObject row = o.getJSONObject(i);

                    // optString returns "" for a missing key, so rows without percentage take the
                    // no-fee branch. With a fee, way "1", money "100", percentage "1%" and
                    // service_charge "1" give the way-1 label, ￥100, then a bracketed note holding
                    // 1% and 1元. Ways other than 1 and 2 leave title unset.
                    if (row.optString("percentage").equals("")) {
                        if (row.optString("way").equals("1")) {
                            dataList.title = "微信提现:￥" + row.optString("money");
                        } else if (row.optString("way").equals("2")) {
                            dataList.title = "支付宝提现:￥" + row.optString("money");
                        }
                    } else {
                        if (row.optString("way").equals("1")) {
                            dataList.title = "微信提现:￥" + row.optString("money") + "（" + row.optString("percentage") + "的手续费，" + row.optString("service_charge") + "元）";
                        } else if (row.optString("way").equals("2")) {
                            dataList.title = "支付宝提现:￥" + row.optString("money") + "（" + row.optString("percentage") + "的手续费，" + row.optString("service_charge") + "元）";
                        }
                    }
                    dataList.time = row.optString("create_time");
                    dataList.account = row.optString("account");
                    dataList.truename = row.optString("truename");

                    // Status 1, 2 and 3 map to not-reviewed, approved and rejected texts, which
                    // are stored in money rather than title. Any other status leaves money unset.
                    if (row.optString("status").equals("1")) {
                        dataList.money = "未审核";
                    } else if (row.optString("status").equals("2")) {
                        dataList.money = "审核成功";
                    } else if (row.optString("status").equals("3")) {
                        dataList.money = "审核失败";
                    }

                    info.lists.add(dataList);
                }
            }
            return info;
        } else {
            TOAST = t.optString("message");
            return null;
        }
    }

    public class Info {
        public List<RecordBean> lists = new ArrayList<>();
    }

}
