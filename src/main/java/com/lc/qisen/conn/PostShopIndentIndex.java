/*
 * Lists one page of the current shop's orders, filtered by status and search text, and maps the
 * reply into Info. parser reads the paging numbers from the data object. It then turns each row of
 * data.data into a DataList with its order fields and its goodsList entries as GoodsBean objects.
 * Each order's goods go into that order's own lists, which gives two levels of list. Non-200 codes
 * give null without touching TOAST.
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

@HttpInlet("Shop_indent/index")
public class PostShopIndentIndex extends BaseAsyPost<PostShopIndentIndex.Info> {
    public String user_id = BaseApplication.basePreferences.readShopId();

    /**
     * status and search are request filters the caller sets after construction. page is the only
     * field marked HttpGet.
     */
    public String status;
    public String search;
    @HttpGet
    public int page;

    public PostShopIndentIndex(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {

        if (object.optInt("code") == 200) {
            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            // Paging numbers default to 0 when a key is absent, as optInt supplies.
            info.current_page = data.optInt("current_page");
            info.per_page = data.optInt("per_page");
            info.total = data.optInt("total");

            JSONArray rows = data.getJSONArray("data");
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.id = row.optString("id");
                    dataList.shop_id = row.optString("shop_id");
                    dataList.order_number = row.optString("order_number");
                    dataList.money = row.optString("money");
                    dataList.num = row.optString("num");
                    dataList.status = row.optString("status");
                    dataList.state = row.optString("state");
                    dataList.shop_title = row.optString("shop_title");
                    dataList.create_time = row.optString("create_time");
                    dataList.delivery = row.optString("delivery");
                    // The order-level status, state, delivery and refund_status are kept as raw
                    // strings, and parser does not interpret them.
                    dataList.refund_status = row.optString("refund_status");

                    // Here the goods key is goodsList, unlike the goods key read by the
                    // indentStatistics request.
                    JSONArray goodsArray = row.getJSONArray("goodsList");
                    if (goodsArray != null) {
                        for (int j = 0; j < goodsArray.length(); j++) {
                            JSONObject goods = goodsArray.getJSONObject(j);

                            GoodsBean goodsList = new GoodsBean();
                            // goods_id maps to id, and title is read from title. The info and
                            // indentStatistics requests read the title from goods_title instead.
                            goodsList.id = goods.optString("goods_id");
                            goodsList.price = goods.optString("price");
                            goodsList.attr = goods.optString("goods_attr");
                            goodsList.num = goods.optString("goods_num");
                            goodsList.pic = goods.optString("cover");
                            goodsList.title = goods.optString("title");
                            // Each goods line keeps its own state and status, separate from the
                            // order's values of the same name.
                            goodsList.state = goods.optString("state");
                            goodsList.status = goods.optString("status");

                            // Goods are appended to this order's lists before the order joins
                            // info.lists, so both levels keep reply order.
                            dataList.lists.add(goodsList);
                        }
                    }
                    info.lists.add(dataList);
                }
            }
            return info;
        }
        // A failure code returns null and leaves TOAST unset, so no server message is passed on
        // through it.
        return null;
    }

    /**
     * Each call builds a fresh Info holding only the requested page's orders together with that
     * page's paging numbers.
     */
    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public List<DataList> lists = new ArrayList<>();
    }

    /**
     * One order row with its own goods lines. Every scalar value stays in the server's string
     * form.
     */
    public class DataList {
        public String id;
        public String shop_id;
        public String order_number;
        public String money;
        public String num;
        public String status;
        public String state;
        public String shop_title;
        public String create_time;
        public String delivery;
        public String refund_status;
        public List<GoodsBean> lists = new ArrayList<>();
    }
}
