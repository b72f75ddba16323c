/*
 * Lists the campaigns of the stored user id in a single reply with no paging fields; each row
 * becomes a DataList with id, title, cover, name, money, a numeric state and creation time.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Contribute/myList")
public class PostContributeMyList extends BaseAsyPost<PostContributeMyList.Info> {
    public String user_id = BaseApplication.basePreferences.readUserId();

    public PostContributeMyList(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            // Here data is itself the array, not an object wrapping a page; if it is missing the
            // Info holds an empty list.
            JSONArray array = object.optJSONArray("data");
            Info info = new Info();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.id = o.optString("id");
                    dataList.title = o.optString("title");
                    dataList.cover = o.optString("cover");
                    dataList.name = o.optString("name");
                    dataList.money = o.optString("money");
                    // state is read as an int, so a missing or non-numeric value becomes 0.
                    dataList.state = o.optInt("state");
                    dataList.create_time = o.optString("create_time");
                    info.dataList.add(dataList);
                }
            }
            return info;
        }
        return null;
    }


    public class Info {

        public List<DataList> dataList = new ArrayList<>();

    }

    /**
     * Row type for one campaign; it is an inner, non-static class, so it is created through an
     * instance of the request.
     */
    public class DataList {

        public String id;
        public String title;
        public String cover;
        public String name;
        public String money;
        public int state;
        public String create_time;

    }
}
