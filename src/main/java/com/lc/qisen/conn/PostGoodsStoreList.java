/*
 * Parses a paged shop list response into Info. TOAST takes the message first. Code 200 fills the
 * paging values from data and builds one DatList per row of data.data, in response order; any
 * other code returns null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/storeList")
public class PostGoodsStoreList extends BaseAsyPost<PostGoodsStoreList.Info>{
    public String latitude;
    public String longitude;
    public String area;
    public String prov;
    public String city;
    public String search;
    @HttpGet
    public int page;

    public PostGoodsStoreList(AsyCallBack<PostGoodsStoreList.Info> back) {
        super(back);
    }

    @Override
    protected PostGoodsStoreList.Info parser(JSONObject t) throws Exception {
        // Set first, so the message is kept even when null is returned.
        TOAST = t.optString("message");
        if (t.optInt("code") == 200){
            Info info = new Info();
            JSONObject data = t.optJSONObject("data");
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            JSONArray array = data.optJSONArray("data");
            if (array != null){
                for (int i = 0; i<array.length(); i++){
                    JSONObject o = array.optJSONObject(i);
                    DatList datList = new DatList();
                    datList.id = o.optString("id");
                    datList.address = o.optString("address");
                    datList.title = o.optString("title");
                    datList.avatar = o.optString("avatar");
                    datList.phone = o.optString("phone");
                    // Coordinates stay strings, as in the other shop parsers.
                    datList.latitude = o.optString("latitude");
                    datList.longitude = o.optString("longitude");
                    datList.city = o.optString("city");
                    datList.area = o.optString("area");
                    // distance defaults to 0 when the key is missing, so a shop without a distance
                    // looks the same as one at distance 0; a numeric string such as "12" is
                    // coerced to 12.
                    datList.distance = o.optInt("distance",0);
                    datList.prov = o.optString("prov");
                    info.datList.add(datList);
                }
            }
            return info;
        }else {
            return null;
        }

    }

    /**
     * Inner class; datList starts empty and stays empty when data.data is absent.
     */
    public class Info {
        public int total;

        public int per_page;

        public int current_page;

        public List<DatList> datList = new ArrayList<>();
    }

    /**
     * One shop row; every field is a string except distance.
     */
    public class DatList{
        public String id;
        public String address;
        public String title;
        public String avatar;
        public String phone;
        public String latitude;
        public String longitude;
        public String city;
        public String area;
        public int distance;
        public String prov;
    }
}
