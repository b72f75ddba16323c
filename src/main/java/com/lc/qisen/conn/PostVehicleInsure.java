/*
 * Turns the insure reply, a data array of objects, into a plain list of their title strings; other
 * keys in each object are dropped. A non-200 code gives null, and this request holds no user id.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Vehicle/insure")
public class PostVehicleInsure  extends BaseAsyPost<PostVehicleInsure.Info>{

    public PostVehicleInsure(AsyCallBack<PostVehicleInsure.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostVehicleInsure.Info parser(JSONObject t) throws Exception {

        if (t.optInt("code") == 200) {
            // optJSONArray gives null for a missing data key, which skips the loop and returns an
            // Info with an empty list.
            JSONArray o = t.optJSONArray("data");
            Info info = new Info();

            if (o != null){
                for (int i = 0; i < o.length(); i++) {
                    JSONObject row = o.optJSONObject(i);

                    info.dataList.add(row.optString("title"));
                }
            }

            return info;
        } else {
            return null;
        }
    }

    public class Info {
        /**
         * Titles keep the order of the server array.
         */
        public List<String > dataList=new ArrayList<>();
    }

    public class DataList {
        public String id;
        public String title;
    }
}
