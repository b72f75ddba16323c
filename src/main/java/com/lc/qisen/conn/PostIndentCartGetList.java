/*
 * Turns the cart reply into two views of the goods. The data array becomes a flat adapter list in
 * which each shop header item is followed by its goods items, and each good is linked back to its
 * header. The list array becomes plain GoodsBean rows with no shop grouping. Both lists live in
 * one Info, which parser returns only when code is 200, otherwise null. The user id is the only
 * field set on the request.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.adapter.ShoppingCartAdapter;
import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Indent_cart/getList")
public class PostIndentCartGetList extends BaseAsyPost<PostIndentCartGetList.Info> {
    public String user_id;

    public PostIndentCartGetList(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        user_id = BaseApplication.basePreferences.readUserId();
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            Info info = new Info();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    ShoppingCartAdapter.ShopItem shopItem = new ShoppingCartAdapter.ShopItem();
                    shopItem.title = jsonObject1.optString("title");
                    shopItem.shop_id = jsonObject1.optString("shop_id");
                    // getJSONArray throws if a shop entry has no goods array, and that exception
                    // leaves parser.
                    JSONArray jsonArray1 = jsonObject1.getJSONArray("goods");
                    if (jsonArray1 != null) {
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            JSONObject jsonObject_2 = jsonArray1.getJSONObject(k);
                            // Every cart_id is appended to the header's ids, each followed by a
                            // comma, before the header is added. For cart ids 5 and 9 the appended
                            // text is "5,9,", so the ids always end in a comma.
                            shopItem.ids = shopItem.ids + jsonObject_2.optString("cart_id")+",";
                        }
                        // The header goes into the list ahead of its goods, so readers of the list
                        // see a shop and then its goods, in order.
                        info.list.add(shopItem);
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            JSONObject jsonObject_2 = jsonArray1.getJSONObject(k);
                            ShoppingCartAdapter.GoodItem goodItem = new ShoppingCartAdapter.GoodItem(shopItem) ;
                            goodItem.id = jsonObject_2.optString("cart_id");
                            goodItem.goods_id = jsonObject_2.optString("goods_id");
                            goodItem.number = jsonObject_2.optInt("num");
                            // price is parsed with Float.valueOf, so a missing price (read as an
                            // empty string) or non-numeric text throws NumberFormatException out
                            // of parser.
                            goodItem.price = Float.valueOf(jsonObject_2.optString("price"));
                            goodItem.title = jsonObject_2.optString("title");
                            goodItem.thumb_img = jsonObject_2.optString("cover");
                            goodItem.attr = jsonObject_2.optString("goods_attr");
                            goodItem.shop_id = jsonObject1.optString("shop_id");
                            // Only the last good of each shop gets type_flay "1". For a shop with
                            // three goods, k is 2 on the last pass and 2 + 1 == 3 marks it.
                            if (k + 1 == jsonArray1.length()){
                                goodItem.type_flay = "1";
                            }
                            info.list.add(goodItem);
                        }

                    }
                }
            }

            // list is optional: when it is absent, goodsBeanList stays empty. Its entries keep num
            // and price as strings.
            JSONArray jsonArray_list = jsonObject.optJSONArray("list");
            if (jsonArray_list != null) {
                for (int i = 0; i < jsonArray_list.length(); i++) {
                    JSONObject jsonObject1 = jsonArray_list.optJSONObject(i);

                    JSONArray jsonArray1 = jsonObject1.getJSONArray("goods");
                    if (jsonArray1 != null) {
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            JSONObject jsonObject_2 = jsonArray1.getJSONObject(k);
                            GoodsBean goodItem = new GoodsBean() ;
                            goodItem.id = jsonObject_2.optString("cart_id");
                            goodItem.num = jsonObject_2.optString("num");
                            goodItem.price = jsonObject_2.optString("price");
                            goodItem.title = jsonObject_2.optString("title");
                            goodItem.pic = jsonObject_2.optString("cover");
                            goodItem.attr = jsonObject_2.optString("goods_attr");
                            info.goodsBeanList.add(goodItem);
                        }
                    }
                }
            }
            return info;
        }
        return null;
    }

    public class Info {
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        public List<GoodsBean> goodsBeanList = new ArrayList<>();
    }
}
