/*
 * Queries per-goods sales figures for the current shop between start_time and end_time, optionally
 * limited by ids. On code 200, parser reads two independent arrays: data becomes list, one
 * DataList per goods row, and the top-level list array becomes top_list, each entry a title plus
 * totals. Either array may be absent, which leaves its list empty. On any other code the message
 * goes to TOAST and null is returned.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 查询商品
 *
 * */
@HttpInlet("Shop_indent/dataStatistics")
public class PostShopIndentDataStatistics extends BaseAsyPost<PostShopIndentDataStatistics.Info> {
    public String user_id = BaseApplication.basePreferences.readShopId();

    /**
     * These filters stay null until the caller sets them, since the constructor takes only the
     * callback.
     */
    public String ids;
    public String start_time;
    public String end_time;

    public PostShopIndentDataStatistics(AsyCallBack<Info> back) {
        super(back);
    }


    @Override
    protected Info parser(JSONObject object) throws Exception {

        if (object.optInt("code") == 200) {
            JSONArray rows = object.optJSONArray("data");

            // Info is created before either array is read, so a success reply always returns an
            // object, even when both arrays are missing.
            Info info = new Info();

            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);

                    DataList dataList = new DataList();

                    dataList.id = row.optString("id");
                    dataList.indent_id = row.optString("indent_id");
                    dataList.goods_id = row.optString("goods_id");
                    dataList.price = row.optString("price");
                    dataList.goods_attr = row.optString("goods_attr");
                    dataList.goods_num = row.optString("goods_num");
                    dataList.title = row.optString("title");
                    dataList.stock = row.optString("stock");
                    dataList.sale = row.optString("sale");
                    dataList.cover = row.optString("cover");
                    dataList.pay_time = row.optString("pay_time");
                    dataList.shop_id = row.optString("shop_id");
                    dataList.num_total = row.optString("num_total");
                    dataList.price_total = row.optString("price_total");


                    info.list.add(dataList);
                }
            }

            // The key is list, read from the top level beside data rather than from inside it.
            JSONArray topRows = object.optJSONArray("list");
            if (topRows != null) {
                for (int j = 0; j < topRows.length(); j++) {
                    JSONObject topRow = topRows.getJSONObject(j);

                    TopList topList = new TopList();

                    topList.title = topRow.optString("title");
                    topList.num_total = topRow.optString("num_total");
                    topList.price_total = topRow.optString("price_total");

                    info.top_list.add(topList);
                }
            }


            return info;
        } else {
            TOAST = object.optString("message");
        }
        return null;
    }


    /**
     * list and top_list are filled separately and each keeps the server's order. parser does not
     * match TopList entries against DataList entries.
     */
    public class Info {
        public List<DataList> list = new ArrayList<>();
        public List<TopList> top_list = new ArrayList<>();
    }

    public class DataList {
        public String id;
        public String indent_id;
        public String goods_id;
        public String price;
        public String goods_attr;
        public String goods_num;
        public String title;
        public String stock;
        public String sale;
        public String cover;
        public String pay_time;
        public String shop_id;
        /**
         * Both totals are kept as the strings sent, so summing or comparing them needs parsing
         * first.
         */
        public String num_total;
        public String price_total;
    }

    /**
     * Holds only a title and two totals. parser reads no id for these rows.
     */
    public class TopList {
        public String title;
        public String num_total;
        public String price_total;
    }
}
