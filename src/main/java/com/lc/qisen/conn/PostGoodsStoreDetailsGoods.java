/*
 * Parses one page of a shop's goods into an Info with paging values and a list of GoodsBean.
 * Unlike the other parsers in the document, a code other than 200 returns an empty Info rather
 * than null. In that case the result has zero paging values and an empty mList.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/storeDetailsGoods")
public class PostGoodsStoreDetailsGoods extends BaseAsyPost<PostGoodsStoreDetailsGoods.Info>{

    public int page;
    public String shop_id;

    public PostGoodsStoreDetailsGoods(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected PostGoodsStoreDetailsGoods.Info parser(JSONObject t) throws Exception {
        // getInt throws when code is missing or not numeric, which ends the parse with an
        // exception instead of reaching the empty-Info return.
        if(t.getInt("code") == 200){
            Info info = new Info();
            JSONObject data = t.optJSONObject("data");
            info.total = data.optInt("total");
            // per_page uses getInt, so it must be present, while total and current_page default to
            // 0 when absent.
            info.per_page = data.getInt("per_page");
            info.current_page = data.optInt("current_page");

            JSONArray array = data.optJSONArray("data");

            if(array != null){
                for(int i  = 0;i < array.length();i++){
                    JSONObject o = array.getJSONObject(i);
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.id = o.optString("id");
                    goodsBean.pic = o.optString("cover");
                    goodsBean.title = o.optString("title");
                    goodsBean.price = o.optString("price");
                    goodsBean.original = o.optString("show_price");
                    goodsBean.attr = o.optString("specs");
                    // Every bean takes the request's shop_id.
                    goodsBean.shop_id = shop_id;

                    info.mList.add(goodsBean);

                }
            }

            return info;
        }
        return new Info();
    }

    public class Info{
        public int total;
        public int per_page;
        public int current_page;



        public List<GoodsBean> mList = new ArrayList<>();
    }
}
