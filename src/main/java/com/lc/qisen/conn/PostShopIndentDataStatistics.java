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
    /**
     * Read once at construction.
     */
    public String user_id = BaseApplication.basePreferences.readShopId();

    /**
     * ids, start_time and end_time stay null until the caller sets them before sending.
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
            // Both arrays are optional. A missing "data" or top-level "list" just leaves that list
            // empty, so a 200 answer always gives a non-null Info.
            JSONArray bb = object.optJSONArray("data");

            Info info = new Info();

            if (bb != null) {
                for (int i = 0; i < bb.length(); i++) {
                    JSONObject tt = bb.getJSONObject(i);

                    DataList dataList = new DataList();

                    dataList.id = tt.optString("id");
                    dataList.indent_id = tt.optString("indent_id");
                    dataList.goods_id = tt.optString("goods_id");
                    dataList.price = tt.optString("price");
                    dataList.goods_attr = tt.optString("goods_attr");
                    dataList.goods_num = tt.optString("goods_num");
                    dataList.title = tt.optString("title");
                    dataList.stock = tt.optString("stock");
                    dataList.sale = tt.optString("sale");
                    dataList.cover = tt.optString("cover");
                    dataList.pay_time = tt.optString("pay_time");
                    dataList.shop_id = tt.optString("shop_id");
                    dataList.num_total = tt.optString("num_total");
                    // All values stay strings as optString gives them, and a missing key becomes
                    // "" rather than null.
                    dataList.price_total = tt.optString("price_total");


                    info.list.add(dataList);
                }
            }

            // "list" is read from the root object, not from inside "data". Each entry feeds
            // top_list with only its title and totals.
            JSONArray gg = object.optJSONArray("list");
            if (gg != null) {
                for (int j = 0; j < gg.length(); j++) {
                    JSONObject oo = gg.getJSONObject(j);

                    TopList topList = new TopList();

                    topList.title = oo.optString("title");
                    topList.num_total = oo.optString("num_total");
                    topList.price_total = oo.optString("price_total");

                    info.top_list.add(topList);
                }
            }


            return info;
        } else {
            // On failure, TOAST gets the message and null is returned.
            TOAST = object.optString("message");
        }
        return null;
    }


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
        public String num_total;
        public String price_total;
    }

    public class TopList {
        public String title;
        public String num_total;
        public String price_total;
    }
}
