/*
 * Requests one page of donation campaigns, narrowed by user_id and search, and turns the paged
 * reply into an Info holding the page counters and one DonationBean per row. Unlike its siblings,
 * user_id starts as an empty string instead of being read from preferences, so the caller must set
 * it when needed. A reply whose code is not 200 yields null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.DonationBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Contribute/getList")
public class PostContributeGetList extends BaseAsyPost<PostContributeGetList.Info> {

    @HttpGet
    public int page;
    public String user_id = "";
    public String search;

    public PostContributeGetList(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            // Rows sit in an array named data inside the data object; when that array is absent
            // the Info comes back with an empty list.
            JSONArray array = data.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    DonationBean dataList = new DonationBean();
                    dataList.id = o.optString("id");
                    dataList.title = o.optString("title");
                    // The server's cover field is stored in the bean's pic field.
                    dataList.pic = o.optString("cover");
                    dataList.num = o.optString("num");
                    dataList.time = o.optString("create_time");
                    dataList.status = o.optString("status");
                    dataList.state = o.optString("state");
                    info.dataList.add(dataList);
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

        public List<DonationBean> dataList = new ArrayList<>();
    }
}
