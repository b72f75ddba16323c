/*
 * Requests one page of the stored user's evaluations, filtered by evaluation, and returns the rows
 * with page counters and three count values. On code 200 an Info is built; otherwise the parser
 * returns null after keeping the server message.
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

@HttpInlet("Evaluate/myList")
public class PostEvaluateMyList extends BaseAsyPost<PostEvaluateMyList.Info> {
    public String user_id = BaseApplication.basePreferences.readUserId();
    public String evaluation;
    @HttpGet
    public int page;

    public PostEvaluateMyList(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {

        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            JSONObject o = object.optJSONObject("data");
            Info info = new Info();
            // The three counts sit at the top level of the reply, beside data, not inside the
            // paged data object.
            info.count1 = object.optString("count1");
            info.count2 = object.optString("count2");
            info.count3 = object.optString("count3");
            info.total = o.optInt("total");
            info.per_page = o.optInt("per_page");
            info.current_page = o.optInt("current_page");
            // Rows come from the data array inside data; getJSONArray raises an exception out of
            // parser if it is missing.
            JSONArray array = o.getJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.avatar = row.optString("avatar");
                    dataList.name = row.optString("name");
                    dataList.evaluation = row.optString("evaluation");
                    info.dataLists.add(dataList);
                }
            }
            return info;
        }
        return null;
    }


    public class Info {
        public int total;
        public int per_page;
        public int current_page;
        /**
         * Counts are kept as strings, empty when the key is absent.
         */
        public String count1;
        public String count2;
        public String count3;
        public List<DataList> dataLists = new ArrayList<>();

    }

    /**
     * Each row keeps only avatar, name and evaluation text.
     */
    public class DataList {

        public String avatar;
        public String name;
        public String evaluation;
    }
}
