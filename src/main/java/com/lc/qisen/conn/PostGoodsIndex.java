package com.lc.qisen.conn;

import android.util.Log;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.bean.CarouselBean;
import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home page reply with three lists: banners, the "data" goods and a paged "list".
 */
@HttpInlet("Goods/index")
public class PostGoodsIndex extends BaseAsyPost<PostGoodsIndex.Info> {

    public String user_id = BaseApplication.basePreferences.readUserId();
    @HttpGet
    public int page;
    public PostGoodsIndex(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        if(t.optInt("code") == 200){
            Info info = new Info();

            // Kept as a string, unlike the int in PostGoodsGetList.
            info.cart_count = t.optString("cart_count");

            JSONArray array_b = t.getJSONArray("banner");
            if (array_b != null) {
                for (int i = 0; i < array_b.length(); i++) {
                    CarouselBean bannerList = new CarouselBean();
                    JSONObject oo = array_b.getJSONObject(i);
                    bannerList.id = oo.optString("id");
                    // The same cover URL goes both into the banner and into pic, so pic stays
                    // index-aligned with bannerList.
                    bannerList.setImgResource(oo.optString("cover"));
                    bannerList.setVideo(oo.optString("video"));

                    bannerList.link = oo.optString("link");
                    bannerList.type = oo.optString("type");
                    Log.e("123123",oo.optString("video"));

                    // Banners carry no description; an empty string is set explicitly.
                    bannerList.imgDescs = "";

                    info.bannerList.add(bannerList);
                    info.pic.add(oo.optString("cover"));
                }
            }

            JSONArray array = t.getJSONArray("data");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    GoodsBean goodsBean = new GoodsBean();
                    JSONObject oo = array.getJSONObject(i);

                    goodsBean.id = oo.optString("id");
                    goodsBean.pic = oo.optString("cover");
                    goodsBean.title = oo.optString("title");
                    goodsBean.original = oo.optString("show_price");
                    goodsBean.price = oo.optString("price");
                    goodsBean.attr = oo.optString("specs");
                    // On this list the owner's "user_id" is used as shop_id.
                    goodsBean.shop_id = oo.optString("user_id");

                    info.goodsLists.add(goodsBean);
                }
            }

            // The paging fields belong to this "list" object, so they describe lists, not
            // goodsLists.
            JSONObject o_l = t.optJSONObject("list");

            info.current_page = o_l.optInt("current_page");
            info.per_page = o_l.optInt("per_page");
            info.total = o_l.optInt("total");
            // Items from the paged list get no shop_id; it stays null.
            JSONArray a_l = o_l.getJSONArray("data");
            if (a_l !=null){
                for (int i = 0; i< a_l.length();i++){
                    JSONObject aa = a_l.optJSONObject(i);
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.id = aa.optString("id");
                    goodsBean.title = aa.optString("title");
                    goodsBean.price= aa.optString("price");
                    goodsBean.original = aa.optString("show_price");
                    goodsBean.attr = aa.optString("specs");
                    goodsBean.pic = aa.optString("cover");
                    info.lists.add(goodsBean);
                }
            }

            return info;
        }else{
            return null;
        }
    }

    public class Info {
        public List<CarouselBean> bannerList = new ArrayList<>();
        public List<GoodsBean> goodsLists = new ArrayList<>();
        /**
         * Cover URLs in banner order, one per entry of bannerList.
         */
        public List<String> pic = new ArrayList<>();
        public String cart_count;
        public int current_page;
        public int per_page;
        public int total;
        public List<GoodsBean> lists = new ArrayList<>();
    }
}
