/*
 * Loads one goods entry of the shop for editing. goods_id is set by the caller, user_id comes from
 * readShopId, and the reply's data object is copied into an Info. Scalar fields are read as
 * strings, with the entry's id stored as goods_id, and the specs and picarr arrays become lists.
 * Only code 200 gives an Info; otherwise the message is put in TOAST and null is returned.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Shop_goods/edit_show")
public class PostShopGoodsEditShow extends BaseAsyPost<PostShopGoodsEditShow.Info> {

    public String user_id = BaseApplication.basePreferences.readShopId();

    public String goods_id;

    public PostShopGoodsEditShow(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            // A 200 reply must carry data; without it the reads below throw.
            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            info.goods_id = data.optString("id");
            info.category_id = data.optString("category_id");
            info.title = data.optString("title");
            info.cover = data.optString("cover");
            info.intro = data.optString("intro");
            info.content = data.optString("content");
            info.price = data.optString("price");
            info.show_price = data.optString("show_price");
            info.stock = data.optString("stock");
            info.freight = data.optString("freight");
            info.delivery = data.optString("delivery");
            info.category_title = data.optString("category_title");
            JSONArray specs = data.optJSONArray("specs");
            if (specs != null) {
                for (int i = 0; i < specs.length(); i++) {
                    // Empty spec strings are dropped, so ["S", "", "L"] gives specs_list [S, L];
                    // the picarr loop below keeps empty entries.
                    if (!specs.optString(i).equals("")){
                        info.specs_list.add(specs.optString(i));
                    }

                }
            }

            JSONArray picarr = data.optJSONArray("picarr");
            if (picarr != null) {
                for (int i = 0; i < picarr.length(); i++) {

                    info.picarr_list.add(picarr.optString(i));
                }
            }

            return info;
        }
        // TOAST is set only on this path, so a successful parse leaves it untouched by this
        // parser.
        TOAST = object.optString("message");
        return null;
    }


    public class Info {
        public String goods_id;
        public String category_id;
        public String category_title;
        public String title;
        public String cover;
        public String intro;
        public String content;
        public String price;
        public String show_price;
        public String stock;
        public List<String> specs_list = new ArrayList<>();
        public List<String> picarr_list = new ArrayList<>();
        public String freight;
        public String delivery;

    }


    /**
     * One spec entry holding just a name string.
     */
    public class Specs {
        public String name;
    }
}
