/*
 * Parses an order confirmation reply into one Info holding the delivery address, the shop's
 * delivery settings and totals, and a single DataList with every goods row. The shop settings and
 * totals are written to both Info and that DataList by chained assignment, so the two carry equal
 * values. Only user_id is filled at construction; cart_id, goods_str, type and shop_id stay null
 * unless the caller assigns them. Any code other than 200 returns null.
 */
package com.lc.qisen.conn;

import android.util.Log;

import com.google.gson.Gson;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Indent/confirmIndent")
public class PostIndentConfirmIndent extends BaseAsyPost<PostIndentConfirmIndent.Info> {
    public String user_id;

    public String cart_id;
    public String goods_str;
    public String type;
    public String shop_id;
    public PostIndentConfirmIndent(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        user_id = BaseApplication.basePreferences.readUserId();
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Log.e("sadasda+",new Gson().toJson(jsonObject));
        if (jsonObject.optInt("code") == 200) {
            Info info = new Info();
            // An address key that is missing or holds an empty string skips this block. The
            // address fields then keep their empty defaults and shopId stays null.
            if (!jsonObject.optString("address").equals("")){
                info.addressId = jsonObject.optJSONObject("address").optString("id");
                info.addressName = jsonObject.optJSONObject("address").optString("name");
                info.addressPhone = jsonObject.optJSONObject("address").optString("phone");
                info.address = jsonObject.optJSONObject("address").optString("address");
                info.details = jsonObject.optJSONObject("address").optString("details");
                info.shopId = jsonObject.optJSONObject("shop").optJSONObject("delivery").optString("shop_id");
            }

            // getJSONArray throws if data is absent or not an array, so a 200 reply needs it for
            // parsing to finish.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null) {
                    DataList dataList = new DataList();
                    dataList.shopName = jsonObject.optJSONObject("shop").optString("shop_title");
                    dataList.parcel = jsonObject.optJSONObject("shop").optJSONObject("delivery").optString("parcel");
                    dataList.free_shipping = jsonObject.optJSONObject("shop").optJSONObject("delivery").optString("free_shipping");
                    info.type = dataList.type = jsonObject.optJSONObject("shop").optJSONObject("delivery").optString("type");
                    // freight1, freight2 and price_sum all go through Float.valueOf, so empty or
                    // non-numeric text throws NumberFormatException out of parser.
                    info.freight1 = dataList.freight1 =Float.valueOf(jsonObject.optJSONObject("shop").optJSONObject("delivery").optString("freight1"));
                    info.freight2 = dataList.freight2 =Float.valueOf(jsonObject.optJSONObject("shop").optJSONObject("delivery").optString("freight2"));
                    info.price_sum = dataList.price_sum =Float.valueOf(jsonObject.optString("price_sum"));
                    info.number_sum = dataList.number_sum =jsonObject.optString("number_sum");
                    // Exactly one DataList is added, and each goods row below is appended to it
                    // through index 0.
                    info.dataLists.add(dataList);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject row = jsonArray.optJSONObject(i);
                        GoodsBean goodsBean = new GoodsBean();
                        goodsBean.attr = row.optString("goods_attr");
                        goodsBean.num = row.optString("num");
                        goodsBean.price = row.optString("price");
                        // The goods title comes from goods_title, and id comes from goods_id
                        // rather than a cart entry id.
                        goodsBean.title = row.optString("goods_title");
                        goodsBean.pic = row.optString("cover");
                        goodsBean.id = row.optString("goods_id");
                        info.dataLists.get(0).list.add(goodsBean);
                    }
            }
            return info;
        }
        return null;
    }


    /**
     * The address fields default to empty strings, so they are empty rather than null when the
     * reply gives no address.
     */
    public class Info {
        public String addressId = "";
        public String addressName = "";
        public String addressPhone = "";
        public String address = "";
        public String details = "";
        public String shopId;
        public  String type;
        public  float freight1;
        public  float freight2;
        public  float price_sum;
        public  String number_sum;
        public List<DataList> dataLists = new ArrayList<>();
    }
    public class DataList {
        public String shopName;
        public String parcel;
        public String free_shipping;
        public String type;
        public float freight1;
        public float freight2;
        public String message = "";
        public List<GoodsBean> list = new ArrayList<>();
        public float price_sum;
        public String number_sum;
    }
}
