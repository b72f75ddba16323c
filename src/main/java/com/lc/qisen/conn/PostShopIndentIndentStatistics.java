/*
 * Fetches one page of order details for the current shop, optionally limited to a goods_id and a
 * time span. On code 200, parser takes count1 and count2 from the top level and the paging numbers
 * from data. It builds one DataList per order row, each carrying its goods lines as GoodsBean
 * objects. Non-200 replies put the message into TOAST and return null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 查询明细
 *
 * */
@HttpInlet("Shop_indent/indentStatistics")
public class PostShopIndentIndentStatistics extends BaseAsyPost<PostShopIndentIndentStatistics.Info> {
    public String user_id = BaseApplication.basePreferences.readShopId();

    /**
     * goods_id, start_time and end_time stay null until the caller sets them. page is the only one
     * marked HttpGet.
     */
    public String goods_id;
    public String start_time;
    public String end_time;
    @HttpGet
    public int page;

    public PostShopIndentIndentStatistics(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {

        if (object.optInt("code") == 200) {

            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            // The two summary values sit beside data, not inside it, and are kept as strings. An
            // absent key gives an empty string through optString.
            info.count1 = object.optString("count1");
            info.count2 = object.optString("count2");
            info.current_page = data.optInt("current_page");
            info.per_page = data.optInt("per_page");
            info.total = data.optInt("total");

            // Order rows are the data array nested inside the paging object.
            JSONArray rows = data.getJSONArray("data");
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.create_time = row.optString("create_time");
                    dataList.money = row.optString("money");
                    dataList.shop_id = row.optString("shop_id");
                    dataList.id = row.optString("id");

                    // Each order row carries its own goods array. Its entries go into that row's
                    // own list, not into a shared one.
                    JSONArray goodsArray = row.getJSONArray("goods");
                    if (goodsArray != null) {
                        for (int j = 0; j < goodsArray.length(); j++) {
                            GoodsBean goodsBean = new GoodsBean();

                            JSONObject goods = goodsArray.getJSONObject(j);
                            // The reply keys differ from GoodsBean's names: goods_attr maps to
                            // attr, goods_num to num, cover to pic and goods_title to title.
                            goodsBean.attr = goods.optString("goods_attr");
                            goodsBean.num = goods.optString("goods_num");
                            goodsBean.pic = goods.optString("cover");
                            goodsBean.price = goods.optString("price");
                            goodsBean.title = goods.optString("goods_title");

                            dataList.list.add(goodsBean);
                        }
                    }
                    // An order is added only after all its goods, so both levels of list keep
                    // reply order.
                    info.dataList.add(dataList);
                }
            }
            return info;
        } else {
            TOAST = object.optString("message");
        }
        return null;
    }

    /**
     * Each call builds a fresh Info holding only the requested page's orders.
     */
    public class Info {
        public String count1;
        public String count2;
        public int current_page;
        public int per_page;
        public int total;

        public List<DataList> dataList = new ArrayList<>();
    }

    public class DataList {
        public String create_time;
        public String money;
        public String shop_id;
        public String id;
        public List<GoodsBean> list = new ArrayList<>();
    }
}
