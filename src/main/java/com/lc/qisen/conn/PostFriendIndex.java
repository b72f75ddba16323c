/*
 * Requests one page of entries for user_id and builds a DataList per row, combining the row's uid,
 * avatar, name and state with details from an optional nested object. On code 200 the rows are
 * returned in an Info, otherwise null. The reply's data is a plain array here, so no page counters
 * are read.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Friend/index")
public class PostFriendIndex extends BaseAsyPost<PostFriendIndex.Info> {
    public String user_id;
    @HttpGet
    public int page;

    public PostFriendIndex(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            Info info = new Info();
            JSONArray array = object.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.uid = o.optString("uid");
                    dataList.avatar = o.optString("avatar");
                    dataList.name = o.optString("name");
                    dataList.state = o.optString("state");
                    // The nested object's key is spelled infromation; when it is missing, id,
                    // address, cover, title, money and create_time stay null rather than empty
                    // strings.
                    JSONObject jsonObject = o.optJSONObject("infromation");
                    if (jsonObject != null) {
                        dataList.id = jsonObject.optString("id");
                        dataList.address = jsonObject.optString("address");
                        dataList.cover = jsonObject.optString("cover");
                        dataList.title = jsonObject.optString("title");
                        dataList.money = jsonObject.optString("money");
                        dataList.create_time = jsonObject.optString("create_time");
                    }
                    // Each row is added whether or not the nested object was present.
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

    public class DataList {

        /**
         * id comes from the nested object, while uid comes from the row itself.
         */
        public String id;
        public String uid;
        public String avatar;
        public String name;
        public String address;
        public String cover;
        public String title;
        public String money;
        public String create_time;
        public String state;

    }
}
