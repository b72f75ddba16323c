/*
 * Parses a shop's details and its goods into Info. TOAST takes the server message first. With code
 * 200, the shop fields come from data and each row of data.goods becomes a GoodsBean; otherwise
 * the result is null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/storeDetails")
public class PostGoodsStoreDetails extends BaseAsyPost<PostGoodsStoreDetails.Info> {
    /**
     * Request value for the shop to load; parser also copies it into every GoodsBean it builds.
     */
    public String shop_id;

    public PostGoodsStoreDetails(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // Set before the code check, so the message survives a null result.
        TOAST = t.optString("message");
        if (t.optInt("code")==200){
            JSONObject data = t.optJSONObject("data");
            Info info = new Info();
            info.address = data.optString("address");
            info.id = data.optString("id");
            info.avatar = data.optString("avatar");
            info.phone = data.optString("phone");
            info.introduce = data.optString("introduce");
            info.title = data.optString("title");
            info.latitude = data.optString("latitude");
            info.longitude = data.optString("longitude");
            info.address = data.optString("address");
            info.prov = data.optString("prov");
            info.city = data.optString("city");
            info.area = data.optString("area");

            // goods is optional: when it is absent, optJSONArray gives null and goodsBeans stays
            // empty.
            JSONArray array = data.optJSONArray("goods");
            if(array != null){
                for (int i = 0; i < array.length();i++){
                    JSONObject o = array.getJSONObject(i);
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.id = o.optString("id");
                    goodsBean.pic = o.optString("cover");
                    goodsBean.title = o.optString("title");
                    goodsBean.price = o.optString("price");
                    goodsBean.original = o.optString("show_price");
                    goodsBean.attr = o.optString("specs");
                    // shop_id is copied from this request rather than read from the row, so all
                    // beans share it; for example, a request with shop_id 7 gives every bean
                    // shop_id 7.
                    goodsBean.shop_id = shop_id;
                    info.goodsBeans.add(goodsBean);
                }
            }

            return info;
        }else {
            return null;
        }
    }
    /**
     * Inner class; goodsBeans starts empty, so it is never null after parsing.
     */
    public class Info{
        public String id;
        public String title;
        public String avatar;
        public String phone;
        public String introduce;
        public String latitude;
        public String longitude;
        public String address;
        public String prov;
        public String city;
        public String area;
        public List<GoodsBean> goodsBeans = new ArrayList<>();
    }
}
