/*
 * Pages through the donors of one campaign given by cont_id, turning each donor row into a
 * DnationRecordBean with name, avatar, amount and time, and returning those rows with the page
 * counters.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.DnationRecordBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Contribute/info_people")
public class PostContributeInfoPeople extends BaseAsyPost<PostContributeInfoPeople.Info> {
    /**
     * Set by the caller before sending, together with page.
     */
    public String cont_id;
    @HttpGet
    public int page;

    public PostContributeInfoPeople(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            // total, per_page and current_page come from the data object and read 0 when absent.
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            // The Info is returned only inside this check: a 200 reply without an inner data array
            // falls through to null, the same result as a failed request.
            JSONArray array = data.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    DnationRecordBean dataList = new DnationRecordBean();
                    JSONObject o = array.getJSONObject(i);
                    dataList.name = o.optString("name");
                    dataList.avatar = o.optString("avatar");
                    dataList.money = o.optString("money");
                    dataList.create_time = o.optString("create_time");
                    info.dataLists.add(dataList);
                }
                return info;
            }
        }
        return null;
    }


    public class Info {
        public int total;
        public int per_page;
        public int current_page;

        public List<DnationRecordBean> dataLists = new ArrayList<>();
    }
}
