/*
 * Fetches the current shop's goods categories and turns the data array into an Info whose list
 * holds an id and a title for each category, in reply order. The constructor takes only the
 * callback. parser returns null whenever code is not 200.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类列表
 *
 */
@HttpInlet("Shop_goods/categoryList")
public class PostShopGoodscategoryList extends BaseAsyPost<PostShopGoodscategoryList.Info> {
    public String user_id = BaseApplication.basePreferences.readShopId();


    public PostShopGoodscategoryList(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {

        if (object.optInt("code") == 200) {
            // optJSONArray gives null when data is absent or not an array. A 200 reply without
            // rows therefore yields an Info with an empty list, not null.
            JSONArray rows = object.optJSONArray("data");
            Info info = new Info();
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.id = row.optString("id");
                    dataList.title = row.optString("title");

                    info.list.add(dataList);
                }
            }
            return info;
        }
        // Non-200 replies give null and leave TOAST as it was.
        return null;
    }

    public class Info {
        public List<DataList> list = new ArrayList<>();
    }

    public class DataList {
        public String id;
        public String title;

    }
}
