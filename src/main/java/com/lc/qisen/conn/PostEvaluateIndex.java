/*
 * Requests one page of evaluations for the stored user id, filtered by the evaluate field, and
 * collects each row as a DataList with reviewer details and the evaluation text. On code 200 the
 * page counters and rows are returned in an Info; otherwise the parser returns null after keeping
 * the server message.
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

@HttpInlet("Evaluate/index")
public class PostEvaluateIndex extends BaseAsyPost<PostEvaluateIndex.Info> {
    public String user_id = BaseApplication.basePreferences.readUserId();
    public String evaluate;
    @HttpGet
    public int page;

    public PostEvaluateIndex(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        // TOAST is set for every reply, whether it succeeds or not.
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            JSONObject o = object.optJSONObject("data");
            Info info = new Info();
            info.total = o.optInt("total");
            info.per_page = o.optInt("per_page");
            info.current_page = o.optInt("current_page");
            // Unlike the sibling page requests, the row array is read with getJSONArray, so a
            // missing or non-array data value raises an exception out of parser rather than
            // leaving the list empty.
            JSONArray array = o.getJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.indent_id = row.optString("indent_id");
                    dataList.name = row.optString("name");
                    dataList.shop_id = row.optString("shop_id");
                    dataList.evaluate = row.optString("evaluate");
                    dataList.avatar = row.optString("avatar");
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

        public List<DataList> dataLists = new ArrayList<>();

    }

    /**
     * One evaluation row, with every field kept as the string optString returns, empty when the
     * key is absent.
     */
    public class DataList {

        public String indent_id;
        public String name;
        public String shop_id;
        public String evaluate;
        public String avatar;
        public String evaluation;
    }
}
