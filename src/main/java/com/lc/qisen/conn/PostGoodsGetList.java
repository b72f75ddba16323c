/*
 * Parses a paged goods list response into an Info holding the cart count, the paging values and
 * one GoodsBean per row. TOAST takes the server message first. With code 200 the parser fills
 * everything from the response; otherwise it returns null.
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

@HttpInlet("Goods/getList")
public class PostGoodsGetList extends BaseAsyPost<PostGoodsGetList.Info> {

    public String user_id = BaseApplication.basePreferences.readUserId();
    public String sale;
    public String price;
    public String category_id;
    public String search;
    @HttpGet
    public int page;

    public PostGoodsGetList(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200){

            Info info = new Info();
            // cart_count and is_contribute come from the top-level object, while total and the
            // paging values come from data.
            info.cart_count = t.optInt("cart_count");
            JSONObject data = t.optJSONObject("data");
            info.total = data.optInt("total");
            info.is_contribute = t.optString("is_contribute");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            JSONArray array = data.optJSONArray("data");
            if (array != null){
                for (int i = 0; i < array.length();i++){
                    JSONObject o = array.optJSONObject(i);

                    GoodsBean datList = new GoodsBean();
                    // Response keys are renamed into GoodsBean: goods_id becomes id, cover becomes
                    // pic, show_price becomes original, category_title becomes type and specs
                    // becomes attr.
                    datList.id = o.optString("goods_id");
                    datList.title = o.optString("title");
                    datList.pic = o.optString("cover");
                    datList.price = o.optString("price");
                    datList.original = o.optString("show_price");
                    datList.type = o.optString("category_title");
                    datList.attr = o.optString("specs");
                    // shop_id is taken from each row here, whereas the store detail parsers copy
                    // it from the request.
                    datList.shop_id = o.optString("shop_id");
                    info.datList.add(datList);

                }
            }

            return info;
        }else {
            return null;
        }
    }

    public class Info {
        public List<GoodsBean> datList = new ArrayList<>();
        public int cart_count;

        public int current_page;
        public int per_page;
        public int total;
        public String is_contribute;



    }
}
