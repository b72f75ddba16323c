/*
 * Requests one page of the current shop's goods, with a category, state and search text the caller
 * sets on the instance. The reply's data array becomes an Info whose list holds one DataList per
 * goods row. The constructor only passes the callback to BaseAsyPost. parser fills the list only
 * when code is 200 and returns null otherwise.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Shop_goods/getList")
public class PostShopGoodsGetList extends BaseAsyPost<PostShopGoodsGetList.Info> {
    /**
     * Read once, when the instance is built, from the shop id kept in BaseApplication's
     * preferences, so a later change of shop needs a new instance.
     */
    public String user_id = BaseApplication.basePreferences.readShopId();

    public String category_id;
    /**
     * Starts as an empty string rather than null, so the state filter is blank unless the caller
     * sets it.
     */
    public String state = "";
    public String search;
    /**
     * page is the only field here marked HttpGet, and the caller sets it for each page it asks
     * for.
     */
    @HttpGet
    public int page;

    public PostShopGoodsGetList(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {

        if (object.optInt("code") == 200) {
            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            // Rows come straight from the top-level data array, and each row becomes a DataList in
            // reply order.
            JSONArray rows = object.getJSONArray("data");
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.goods_id = row.optString("goods_id");
                    dataList.title = row.optString("title");
                    dataList.cover = row.optString("cover");
                    dataList.price = row.optString("price");
                    dataList.stock = row.optString("stock");
                    dataList.state = row.optString("state");
                    dataList.sort = row.optString("sort");
                    dataList.category_id = row.optString("category_id");
                    dataList.category_title = row.optString("category_title");
                    // Every fresh row starts unselected, and isSelect is a public flag the caller
                    // can toggle.
                    dataList.isSelect = false;

                    info.list.add(dataList);
                }
            }
            return info;
        }
        // Any code other than 200 gives null and leaves TOAST untouched.
        return null;
    }

    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public List<DataList> list = new ArrayList<>();
    }

    /**
     * One goods row. Every value keeps the server's string form, so price and stock must be parsed
     * before any arithmetic.
     */
    public class DataList implements Serializable {
        public String goods_id;
        public String title;
        public String cover;
        public String price;
        public String stock;
        public String state;
        public String sort;
        public String category_id;
        public String category_title;
        public boolean isSelect;
    }
}
