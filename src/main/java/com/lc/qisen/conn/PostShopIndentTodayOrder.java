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

/**
 * Paged list of the shop's orders for today; each order carries its goods as GoodsBean entries.
 */
@HttpInlet("Shop_indent/today_order")
public class PostShopIndentTodayOrder extends BaseAsyPost<PostShopIndentTodayOrder.Info> {

    /**
     * Holds the shop id, not a user id. It is read once when the request object is created, so a
     * later change in preferences needs a new request.
     */
    public String user_id = BaseApplication.basePreferences.readShopId();

    /**
     * Free-text filter matched against the order number or the phone.
     */
    public String search;//订单编号、手机号
    public String status;
    @HttpGet
    public int page;//分页


    public PostShopIndentTodayOrder(AsyCallBack<Info> callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {

        // Any code other than 200 yields null, and the server message is not kept.
        if (t.optInt("code") == 200) {

            // o is null if data is absent or not an object, and the reads below then throw.
            JSONObject o = t.optJSONObject("data");

            Info info = new Info();
            info.current_page = o.optInt("current_page");
            info.per_page = o.optInt("per_page");
            info.total = o.optInt("total");

            // getJSONArray throws if the key is missing or not an array, so the whole parse fails
            // rather than returning an empty list.
            JSONArray array = o.getJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject oo = array.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.id = oo.optString("id");
                    dataList.shop_id = oo.optString("shop_id");
                    dataList.order_number = oo.optString("order_number");
                    dataList.money = oo.optString("money");
                    dataList.num = oo.optString("num");
                    dataList.status = oo.optString("status");//订单状态
                    dataList.state = oo.optString("state");
                    dataList.shop_title = oo.optString("shop_title");
                    dataList.create_time = oo.optString("create_time");
                    dataList.delivery = oo.optString("delivery");
                    dataList.refund_status = oo.optString("refund_status");//售后单状态


                    // The same applies to goodsList: an order without that key aborts the parse.
                    JSONArray gg_a = oo.getJSONArray("goodsList");
                    if(gg_a != null){
                        for (int j = 0; j < gg_a.length(); j++) {
                            JSONObject gg_o = gg_a.getJSONObject(j);

                            GoodsBean goodsList = new GoodsBean();
                            goodsList.id = gg_o.optString("goods_id");
                            goodsList.price = gg_o.optString("price");
                            goodsList.attr = gg_o.optString("goods_attr");
                            goodsList.num = gg_o.optString("goods_num");
                            goodsList.pic = gg_o.optString("cover");
                            goodsList.title = gg_o.optString("title");
                            // state and status are taken from the order, not the goods entry, so
                            // every goods item of one order carries the same values.
                            goodsList.state = oo.optString("state");//售后状态
                            goodsList.status = oo.optString("status");//订单状态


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
