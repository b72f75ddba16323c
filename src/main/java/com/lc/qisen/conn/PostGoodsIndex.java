/*
 * Parses the goods home page response into banners, a featured goods list and a paged goods list.
 * With code 200 it reads the banner array, the data array and the list object in that order, each
 * into its own list in Info; other codes give null. Rows keep their response order, and the paging
 * values describe only the list section.
 */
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

            // cart_count is kept as a string here, while PostGoodsGetList stores it as an int.
            info.cart_count = t.optString("cart_count");

            // getJSONArray throws when banner is absent or not an array, so a response without it
            // fails the parse; the same holds for data and list.data below.
            JSONArray array_b = t.getJSONArray("banner");
            if (array_b != null) {
                for (int i = 0; i < array_b.length(); i++) {
                    CarouselBean bannerList = new CarouselBean();
                    JSONObject row = array_b.getJSONObject(i);
                    bannerList.id = row.optString("id");
                    bannerList.setImgResource(row.optString("cover"));
                    bannerList.setVideo(row.optString("video"));

                    bannerList.link = row.optString("link");
                    bannerList.type = row.optString("type");
                    Log.e("123123",row.optString("video"));

                    // Each banner gets an empty description.
                    bannerList.imgDescs = "";

                    info.bannerList.add(bannerList);
                    // pic mirrors bannerList entry for entry, so pic.get(i) is the cover of
                    // bannerList.get(i).
                    info.pic.add(row.optString("cover"));
                }
            }

            JSONArray array = t.getJSONArray("data");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    GoodsBean goodsBean = new GoodsBean();
                    JSONObject row = array.getJSONObject(i);

                    goodsBean.id = row.optString("id");
                    goodsBean.pic = row.optString("cover");
                    goodsBean.title = row.optString("title");
                    goodsBean.original = row.optString("show_price");
                    goodsBean.price = row.optString("price");
                    goodsBean.attr = row.optString("specs");
                    // In this section shop_id comes from the row's user_id; the list section below
                    // leaves shop_id unset.
                    goodsBean.shop_id = row.optString("user_id");

                    info.goodsLists.add(goodsBean);
                }
            }

            // list holds the paged section: its current_page, per_page and total fill Info, and
            // its data rows go to lists.
            JSONObject listData = t.optJSONObject("list");

            info.current_page = listData.optInt("current_page");
            info.per_page = listData.optInt("per_page");
            info.total = listData.optInt("total");
            JSONArray listRows = listData.getJSONArray("data");
            if (listRows !=null){
                for (int i = 0; i< listRows.length();i++){
                    JSONObject row = listRows.optJSONObject(i);
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.id = row.optString("id");
                    goodsBean.title = row.optString("title");
                    goodsBean.price= row.optString("price");
                    goodsBean.original = row.optString("show_price");
                    goodsBean.attr = row.optString("specs");
                    goodsBean.pic = row.optString("cover");
                    info.lists.add(goodsBean);
                }
            }

            return info;
        }else{
            return null;
        }
    }

    /**
     * Inner class; goodsLists and lists are separate lists of the same bean type, filled from data
     * and list.data respectively.
     */
    public class Info {
        public List<CarouselBean> bannerList = new ArrayList<>();
        public List<GoodsBean> goodsLists = new ArrayList<>();
        public List<String> pic = new ArrayList<>();
        public String cart_count;
        public int current_page;
        public int per_page;
        public int total;
        public List<GoodsBean> lists = new ArrayList<>();
    }
}
