/*
 * Loads the refund types as id and title pairs, sending no user id or other input. On code 200
 * each typeList entry becomes a DataList, in reply order. A missing typeList gives an Info with an
 * empty list rather than null, and other codes return null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Indent/refundType")
public class PostIndentRefundType extends BaseAsyPost<PostIndentRefundType.Info> {
    public PostIndentRefundType(AsyCallBack<PostIndentRefundType.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostIndentRefundType.Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONArray jsonArray = jsonObject.optJSONArray("typeList");
            Info info = new Info();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws if an entry is not an object, which ends parsing.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.title = jsonObject1.optString("title");
                    dataList.id = jsonObject1.optString("id");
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
     * id and title are both kept as strings, exactly as the reply gives them.
     */
    public class DataList {
        public String title;
        public String id;
    }
}
