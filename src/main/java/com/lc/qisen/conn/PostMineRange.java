/*
 * Parses the Mine/range reply into two lists. The data array becomes DataList rows, each with id,
 * title, price, unit and create_time. The top-level danwei array becomes plain strings. Only code
 * 200 produces an Info; otherwise the result is null. user_id is read from readUserId at
 * construction.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Mine/range")
public class PostMineRange extends BaseAsyPost<PostMineRange.Info> {

    public String user_id = BaseApplication.basePreferences.readUserId();

    public PostMineRange(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            // optJSONArray gives null for a missing data array, and the check below then leaves
            // dataList empty.
            JSONArray data = object.optJSONArray("data");
            Info info = new Info();
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.id = jsonObject.optString("id");
                    dataList.title = jsonObject.optString("title");
                    dataList.price = jsonObject.optString("price");
                    dataList.unit = jsonObject.optString("unit");
                    dataList.create_time = jsonObject.optString("create_time");

                    info.dataList.add(dataList);
                }
            }


            // danwei sits beside data at the reply root; because it is read with getJSONArray, it
            // must be present or the parse throws.
            JSONArray danwei = object.getJSONArray("danwei");
            if (danwei != null) {
                for (int i = 0; i < danwei.length(); i++) {

                    info.stringArrayList.add(danwei.getString(i));
                }
            }


            return info;
        }
        return null;
    }


    public class Info {
        public List<DataList> dataList = new ArrayList<>();
        public List<String> stringArrayList = new ArrayList<>();
    }


    /**
     * One range row; every field is kept as the string given in the reply.
     */
    public class DataList {
        public String id;
        public String title;
        public String price;
        public String unit;
        public String create_time;
    }
}
