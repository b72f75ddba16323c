/*
 * Parses one page of the Mine/record reply into RecordBean items. content is copied into title,
 * create_time into time, and money into a labelled string. user_id has no default and must be set
 * by the caller, along with page; non-200 codes return null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.RecordBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Mine/record")
public class PostMineRecord extends BaseAsyPost<PostMineRecord.Info> {
    public String user_id;
    @HttpGet
    public int page;

    public PostMineRecord(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            Info info = new Info();
            // getJSONArray throws when data is missing, so a 200 reply must carry the array.
            JSONArray data = object.getJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    RecordBean dataList = new RecordBean();
                    JSONObject jsonObject = data.getJSONObject(i);

                    // The amount gets the 获奖金额:￥ prefix (prize amount), so money 20 is stored as
                    // 获奖金额:￥20.
                    dataList.money = "获奖金额:￥" + jsonObject.optString("money");
                    dataList.time = jsonObject.optString("create_time");
                    dataList.title = jsonObject.optString("content");
                    info.lists.add(dataList);
                }

            }
            return info;
        }
        return null;
    }


    public class Info {
        public List<RecordBean> lists = new ArrayList<>();
    }
}
