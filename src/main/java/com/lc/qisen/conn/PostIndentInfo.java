/*
 * Reads one order's detail reply into an Info. Order fields come from the data object, its goods
 * from data.goodsList, and tracking entries from the top-level express object. The constructor
 * sets no indent_id and there is no user_id, so the caller assigns the order id directly. parser
 * returns the filled Info for code 200 and null otherwise, keeping the reply's message in TOAST.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Indent/info")
public class PostIndentInfo extends BaseAsyPost<PostIndentInfo.Info> {

    /**
     * Left null by the constructor; the caller assigns the order id before use.
     */
    public String indent_id;
    public PostIndentInfo(AsyCallBack<Info> asyCallBack){
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            // data has to be present on a 200 reply. Every field below is read from it with
            // optString, so a missing key gives an empty string.
            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
            Info info = new Info();
            info.delivery = jsonObject1.optString("delivery");
            info.order_number = jsonObject1.optString("order_number");
            info.address = jsonObject1.optString("address");
            info.people = jsonObject1.optString("people");
            info.phone = jsonObject1.optString("phone");
            info.message = jsonObject1.optString("message");
            info.way = jsonObject1.optString("way");
            // freight and goods_price are the two floats here. Float.valueOf throws on empty or
            // non-numeric text and the exception leaves parser, while money stays a string.
            info.freight = Float.valueOf(jsonObject1.optString("freight"));
            info.money = jsonObject1.optString("money");
            info.num = jsonObject1.optString("num");
            info.create_time = jsonObject1.optString("create_time");
            info.pay_number = jsonObject1.optString("pay_number");
            info.pay_time = jsonObject1.optString("pay_time");
            info.cancel_time = jsonObject1.optString("cancel_time");
            info.finish_time = jsonObject1.optString("finish_time");
            info.goods_price = Float.valueOf(jsonObject1.optString("goods_price"));
            info.logistics = jsonObject1.optString("logistics");
            info.logistics_num = jsonObject1.optString("logistics_num");
            info.status = jsonObject1.optString("status");
            info.state = jsonObject1.optString("state");
            info.shop_title = jsonObject1.optString("shop_title");
            info.refund_status = jsonObject1.optString("refund_status");
            info.refund_content = jsonObject1.optString("refund_content");
            info.refund_type = jsonObject1.optString("refund_type");

            // goodsList is required, since getJSONArray throws when it is missing. Each entry's
            // count is read from goods_num.
            JSONArray jsonArray = jsonObject1.getJSONArray("goodsList");
            if (jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    GoodsBean goodsBean = new GoodsBean();
                    JSONObject jsonObject_goods = jsonArray.getJSONObject(i);
                    goodsBean.attr = jsonObject_goods.optString("goods_attr");
                    goodsBean.num = jsonObject_goods.optString("goods_num");
                    goodsBean.title = jsonObject_goods.optString("goods_title");
                    goodsBean.price = jsonObject_goods.optString("price");
                    // pic is taken from cover; goods ids are not read here.
                    goodsBean.pic = jsonObject_goods.optString("cover");
                    info.beanList.add(goodsBean);
                }
            }


            // express is an object holding a data array; if either is missing no tracking entries
            // are read.
            JSONArray jsonArray_express = jsonObject.optJSONObject("express") != null ? jsonObject.optJSONObject("express").optJSONArray("data") : null;
            // Tracking entries are added in the order the array gives them, each keeping context
            // and time as text.
            if (jsonArray_express != null){
                for (int i = 0; i < jsonArray_express.length(); i++) {
                    JSONObject jsonObject_express = jsonArray_express.getJSONObject(i);
                    ExpressList expressList = new ExpressList();
                    expressList.context = jsonObject_express.optString("context");
                    expressList.time = jsonObject_express.optString("time");
                    info.expressLists.add(expressList);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * Holds the order fields of the reply. beanList and expressLists start empty, so they are
     * empty rather than null for an empty goodsList or when there are no tracking entries.
     */
    public class Info{
        public String order_number;
        public String delivery;
        public String address;
        public String people;
        public String phone;
        public String message;
        public String way;
        public float freight;
        public String money;
        public String num;
        public String create_time;
        public String pay_number;
        public String pay_time;
        public String cancel_time;
        public String finish_time;
        public float goods_price;
        public String logistics;
        public String logistics_num;
        public String status;
        public String state;
        public String shop_title;
        public List<GoodsBean> beanList = new ArrayList<>();
        public String refund_status;
        public String refund_content;
        public String refund_type;
        public List<ExpressList> expressLists = new ArrayList<>();
    }

    /**
     * One tracking step: its text in context and its timestamp in time, both kept as given.
     */
    public class ExpressList{
        public String context;
        public String time;
    }
}
