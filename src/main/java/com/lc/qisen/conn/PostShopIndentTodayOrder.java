/*
 * Turns the paginated today-order reply into an Info holding page counters and a list of orders,
 * each order carrying its goods as GoodsBean items. parser holds all the logic: it checks the
 * reply code, copies the page fields from the data object, then walks the data array and, for each
 * order row, that row's goodsList array. The request values sit in public fields, and user_id is
 * filled from the stored shop id when the object is built.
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

@HttpInlet("Shop_indent/today_order")
public class PostShopIndentTodayOrder extends BaseAsyPost<PostShopIndentTodayOrder.Info> {

    /**
     * Read once when the instance is created, so a shop id stored after that is not seen by a
     * request object that already exists.
     */
    public String user_id = BaseApplication.basePreferences.readShopId();

    public String search;//订单编号、手机号
    public String status;
    /**
     * Among this class's fields, only page carries the HttpGet annotation.
     */
    @HttpGet
    public int page;//分页


    public PostShopIndentTodayOrder(AsyCallBack<Info> callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {

        // optInt yields 0 when code is absent or not a number, so such replies take the null
        // branch like any other non-200 code.
        if (t.optInt("code") == 200) {

            JSONObject o = t.optJSONObject("data");

            Info info = new Info();
            info.current_page = o.optInt("current_page");
            info.per_page = o.optInt("per_page");
            info.total = o.optInt("total");

            // getJSONArray throws JSONException when data is missing or not an array, and the
            // exception leaves parser through its throws clause instead of producing an empty
            // list.
            JSONArray array = o.getJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.id = row.optString("id");
                    dataList.shop_id = row.optString("shop_id");
                    dataList.order_number = row.optString("order_number");
                    dataList.money = row.optString("money");
                    dataList.num = row.optString("num");
                    dataList.status = row.optString("status");//订单状态
                    dataList.state = row.optString("state");
                    dataList.shop_title = row.optString("shop_title");
                    dataList.create_time = row.optString("create_time");
                    dataList.delivery = row.optString("delivery");
                    dataList.refund_status = row.optString("refund_status");//售后单状态


                    // Each order row must hold a goodsList array in the same way, or parsing of
                    // the whole page stops with an exception.
                    JSONArray goodsArray = row.getJSONArray("goodsList");
                    if(goodsArray != null){
                        for (int j = 0; j < goodsArray.length(); j++) {
                            JSONObject goods = goodsArray.getJSONObject(j);

                            GoodsBean goodsList = new GoodsBean();
                            goodsList.id = goods.optString("goods_id");
                            goodsList.price = goods.optString("price");
                            goodsList.attr = goods.optString("goods_attr");
                            goodsList.num = goods.optString("goods_num");
                            goodsList.pic = goods.optString("cover");
                            goodsList.title = goods.optString("title");
                            // state and status are read from the enclosing order row, not from the
                            // goods object, so every goods item of one order carries that order's
                            // values.
                            goodsList.state = row.optString("state");//售后状态
                            goodsList.status = row.optString("status");//订单状态


                            dataList.lists.add(goodsList);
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


    /**
     * Page envelope: lists keeps the rows in server order and stays empty when data is an empty
     * array.
     */
    public class Info {
        public int per_page;
        public int current_page;
        public int total;
        public List<DataList> lists = new ArrayList<>();

    }

    public class DataList {
        public String id;
        public String shop_id;
        public String order_number;
        public String money;
        public String num;
        public String status;//订单状态
        public String state;
        public String shop_title;
        public String create_time;
        public String delivery;
        public String refund_status;//售后单状态
        public List<GoodsBean> lists=new ArrayList<>();
    }


}
