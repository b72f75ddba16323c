/*
 * Loads the shop titles used as filter choices. It builds an Info whose dataList starts with a
 * made-up entry titled 全部 (all), followed by one entry per server row. Every entry starts
 * unselected, and the caller sets isSelect. On a non-200 code the message goes to TOAST and null
 * is returned.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 店铺
* */
@HttpInlet("Shop_indent/dataShopTitle")
public class PostShopIndentDataShopTitle extends BaseAsyPost<PostShopIndentDataShopTitle.Info> {
    public String user_id = BaseApplication.basePreferences.readShopId();

    public PostShopIndentDataShopTitle(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {

        if (object.optInt("code") == 200) {
            JSONArray rows = object.optJSONArray("data");
            // The all entry is added only when data is an array. A 200 reply without that array
            // falls through to null, not to an Info holding just the all entry.
            if (rows != null) {
                Info info = new Info();
                // Its id is the empty string and its title is fixed. For example, one server row
                // with id 3 yields two entries: all with "" first, then 3.
                DataList dataList_all = new DataList();
                dataList_all.id = "";
                dataList_all.title = "全部";
                dataList_all.isSelect = false;
                info.dataList.add(dataList_all);

                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.id = row.optString("id");
                    dataList.title = row.optString("title");
                    dataList.isSelect = false;

                    info.dataList.add(dataList);
                }
                return info;
            }
        } else {
            // Only the failure branch sets TOAST. A 200 reply with no data array returns null with
            // TOAST unchanged.
            TOAST = object.optString("message");
        }
        return null;
    }

    public class Info {
        public List<DataList> dataList = new ArrayList<>();
    }

    public class DataList {
        public String id;
        public String title;
        public boolean isSelect;
    }
}
