/*
 * Parses one page of the Mine/user_mx reply. The reply's data object wraps the paging numbers and
 * an inner data array. Each inner item becomes a DataList with id, name and create_time. user_id
 * is read from readUserId at construction, and page is set by the caller. Non-200 codes return
 * null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Mine/user_mx")
public class PostMineUsermx extends BaseAsyPost<PostMineUsermx.Info> {

    public String user_id = BaseApplication.basePreferences.readUserId();
    @HttpGet
    public int page;
    public PostMineUsermx(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            // The outer data object is read with getJSONObject, so its absence throws; the inner
            // array is optional, and a missing one leaves dataList empty.
            JSONObject dataO = object.getJSONObject("data");
            JSONArray data = dataO.optJSONArray("data");
            Info info = new Info();
            // Paging values use optInt, so any missing one reads as 0; for example, total is 0
            // when its key is absent.
            info.current_page= dataO.optInt("current_page");
            info.per_page=dataO.optInt("per_page");
            info.total=dataO.optInt("total");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject itm = data.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.id = itm.optString("id");
                    dataList.name = itm.optString("name");
                    dataList.create_time = itm.optString("create_time");
                    info.dataList.add(dataList);
                }
            }
            return info;
        }
        return null;
    }


    public class Info {
        public List<DataList> dataList = new ArrayList<>();
        public int per_page;
        public int current_page;
        public int total;
    }


    public class DataList {
        public String id;
        public String name;
        public String create_time;

    }
}
