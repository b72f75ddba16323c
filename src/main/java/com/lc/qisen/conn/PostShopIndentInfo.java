/*
 * Fetches the full detail of one order named by indent_id. It copies the data object field by
 * field into Info: buyer and address, amounts, status flags, refund data, logistics, timestamps,
 * shop title and goods price. It also adds one GoodsBean per goodsList entry. No shop id field is
 * declared here. On a non-200 code the message goes to TOAST and null is returned.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Shop_indent/info")
public class PostShopIndentInfo extends BaseAsyPost<PostShopIndentInfo.Info> {

    /**
     * The only request field. The caller sets it after construction, since the constructor takes
     * just the callback.
     */
    public String indent_id;

    public PostShopIndentInfo(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            // Every string field uses optString, so a missing key gives an empty string rather
            // than an exception.
            info.order_number = data.optString("order_number");
            info.shop_order_number = data.optString("shop_order_number");
            info.address = data.optString("address");
            info.people = data.optString("people");
            info.phone = data.optString("phone");
            info.message = data.optString("message");
            info.way = data.optString("way");
            info.freight = data.optString("freight");
            info.num = data.optString("num");
            info.money = data.optString("money");
            info.status = data.optString("status");
            info.state = data.optString("state");
            info.evaluate = data.optString("evaluate");
            info.del = data.optString("del");
            info.delivery = data.optString("delivery");

            // The refund fields are copied as sent. parser reads them whatever refund_status
            // holds.
            info.refund_status = data.optString("refund_status");
            info.refund_content = data.optString("refund_content");
            info.refund_type = data.optString("refund_type");
            info.refund_money = data.optString("refund_money");

            // The carrier and tracking number are read here as plain strings, the same pair the
            // consignment request sends.
            info.logistics = data.optString("logistics");
            info.logistics_num = data.optString("logistics_num");

            info.create_time = data.optString("create_time");
            info.pay_time = data.optString("pay_time");
            info.cancel_time = data.optString("cancel_time");
            info.finish_time = data.optString("finish_time");

            info.shop_title = data.optString("shop_title");
            // goods_price is the only numeric field. Float.valueOf turns "12.50" into 12.5f, but
            // an empty or non-numeric value makes it throw NumberFormatException out of parser.
            info.goods_price = Float.valueOf(data.optString("goods_price"));
            info.create_time = data.optString("create_time");

            // Unlike the scalar fields, the goods array uses getJSONArray, which throws when
            // goodsList is absent or not an array.
            JSONArray goodsArray = data.getJSONArray("goodsList");
            if (goodsArray != null) {
                for (int i = 0; i < goodsArray.length(); i++) {
                    JSONObject goods = goodsArray.getJSONObject(i);
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.attr = goods.optString("goods_attr");
                    goodsBean.num = goods.optString("goods_num");
                    goodsBean.pic = goods.optString("cover");
                    // The goods title comes from goods_title. goods_id is not read, so each bean's
                    // id stays unset.
                    goodsBean.title = goods.optString("goods_title");
                    goodsBean.price = goods.optString("price");
                    info.goodsBeanList.add(goodsBean);
                }
            }
            return info;
        } else {
            // TOAST is written only on failure. Success leaves it unchanged.
            TOAST = object.optString("message");
        }
        return null;
    }

    public class Info {
        public String order_number;
        public String shop_order_number;
        public String pay_number;
        public String address;
        public String people;
        public String phone;
        public String message;
        public String way;
        public String freight;
        public String num;
        public String money;
        public String status;
        public String state;
        public String evaluate;
        public String del;
        public String delivery;
        public String type;

        public String refund_status;
        public String refund_content;
        public String refund_type;
        public String refund_money;

        public String logistics;
        public String logistics_num;

        public String create_time;
        public String pay_time;
        public String cancel_time;
        public String finish_time;

        public String shop_title;
        /**
         * Kept as a float for arithmetic, unlike money and freight, which stay strings.
         */
        public float goods_price;


        public List<GoodsBean> goodsBeanList = new ArrayList<>();
    }
}
