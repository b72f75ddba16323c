/*
 * Requests a list of users for user_id and type, and turns each row into a DataList with id,
 * avatar, name, guanzhu, fensi and sex. On code 200 the rows are returned in an Info; otherwise
 * the parser returns null.
 */
package com.lc.qisen.conn;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Friend/getList")
public class PostFriendGetList extends BaseAsyPost<PostFriendGetList.Info> {
    public String user_id;
    public String type;
    public int page = 1;

    public PostFriendGetList(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        // The whole raw reply is written to the debug log before parsing.
        Log.d("sadasd", object.toString());
        if (object.optInt("code") == 200) {
            JSONObject o_data = object.optJSONObject("data");
            // Rows sit in the data array inside the data object; if that array is absent the list
            // stays empty.
            JSONArray array = o_data.optJSONArray("data");
            Info info = new Info();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.id = o.optInt("id");
                    dataList.avatar = o.optString("avatar");
                    dataList.name = o.optString("name");
                    dataList.guanzhu = o.optInt("guanzhu");
                    dataList.fensi = o.optInt("fensi");
                    dataList.sex = o.optInt("sex");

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

        public int id;
        public String avatar;
        public String name;
        public int guanzhu;
        public int fensi;
        public int sex;

    }
}
