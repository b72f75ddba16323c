/*
 * Parses one product's details, including its pictures, specs and owning shop, into a flat Info.
 * The server message is stored in TOAST before the code check; code 200 then yields Info and
 * anything else yields null. Scalar fields come from data, picarr and specs become lists, and
 * every shop_ value is read from the nested data.shop object.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.bean.LabelBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/goodsDetails")
public class PostGoodsDetails extends BaseAsyPost<PostGoodsDetails.Info>{

    public String goods_id;
    /**
     * Set from the stored user id when this object is constructed. It is distinct from
     * Info.user_id, which is the product's user_id from the response.
     */
    public String user_id = BaseApplication.basePreferences.readUserId();

    public PostGoodsDetails(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // Assigned first, so the message is kept even when the code is not 200 and null is
        // returned.
        TOAST = t.optString("message");
        if(t.optInt("code") == 200){
            JSONObject o = t.optJSONObject("data");

            Info info = new Info();
            info.id = o.optString("id");
            info.cover = o.optString("cover");
            info.title = o.optString("title");
            info.price = o.optString("price");
            info.show_price = o.optString("show_price");
            info.content = o.optString("content");
            info.stock = o.optString("stock");
            info.freight = o.optString("freight");
            info.user_id = o.optString("user_id");

            JSONArray array = o.optJSONArray("picarr");

            if(array != null){
                for(int i=0; i<array.length(); i++){
                    // Picture entries are kept as strings, in response order.
                    info.pic_list.add(array.optString(i));
                }
            }

            JSONArray array_s = o.optJSONArray("specs");

            if(array_s != null){
                for(int i = 0; i < array_s.length(); i++){
                    // Each spec becomes an unselected LabelBean, so no spec starts out chosen; for
                    // example, specs [S, M] give two labels with isSelect false.
                    LabelBean labelBean = new LabelBean();
                    labelBean.isSelect = false;
                    labelBean.title = array_s.optString(i);
                    info.labelBeans.add(labelBean);
                }
            }

            info.cart_count = o.optString("cart_count");

            // Every shop_ field below reads the same nested shop object, so the response must
            // include shop for parsing to finish.
            info.shop_name = o.optJSONObject("shop").optString("name");
            info.shop_id = o.optJSONObject("shop").optString("id");
            info.shop_avatar = o.optJSONObject("shop").optString("avatar");
            info.shop_title = o.optJSONObject("shop").optString("title");
            info.shop_state = o.optJSONObject("shop").optString("state");
            info.shop_phone = o.optJSONObject("shop").optString("phone");
            info.shop_latitude = o.optJSONObject("shop").optString("latitude");
            info.shop_longitude = o.optJSONObject("shop").optString("longitude");
            info.shop_address = o.optJSONObject("shop").optString("address");
            info.shop_prov = o.optJSONObject("shop").optString("prov");
            info.shop_city = o.optJSONObject("shop").optString("city");
            info.shop_area = o.optJSONObject("shop").optString("area");

            return info;
        }else{
            return null;
        }
    }

    /**
     * Inner class holding the parsed product; pic_list and labelBeans start empty, so they can be
     * iterated even when picarr or specs is missing.
     */
    public class Info {
        public String id;
        public String cover;
        public String title;
        public String price;
        public String show_price;
        public String content;
        public String stock;
        public String freight;
        public String user_id;

        public List<String> pic_list = new ArrayList<>();

        public List<LabelBean> labelBeans = new ArrayList<>();

        public String cart_count;
        public String shop_name;
        public String shop_id;
        public String shop_avatar;
        public String shop_title;
        public String shop_state;
        public String shop_phone;
        public String shop_latitude;
        public String shop_longitude;
        public String shop_address;
        public String shop_prov;
        public String shop_city;
        public String shop_area;

        public Shop shop;
    }

    public class Shop {

    }
}
