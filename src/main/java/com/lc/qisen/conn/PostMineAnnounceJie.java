/*
 * Fetches one page of the user's taken orders, filtered by search, and turns each item of
 * data.data into a ReleaseBean. No item is filtered out. is_my is fixed to "0", xian to "1" and
 * uid to the request's user_id, while indent_user and state come from the reply. A non-200 code
 * gives null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.ReleaseBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的接单
 */
@HttpInlet("Mine/announce_jie")
public class PostMineAnnounceJie extends BaseAsyPost<PostMineAnnounceJie.Info> {

    @HttpGet
    public int page;
    /**
     * user_id : 发单人id
     */
    public String user_id;
    public String search;

    public PostMineAnnounceJie(AsyCallBack<PostMineAnnounceJie.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostMineAnnounceJie.Info parser(JSONObject o) throws Exception {
        if (o.optInt("code")==200){
            // getJSONObject throws if data is missing or is not an object, so that reply ends in
            // an exception rather than null.
            JSONObject jsonObject=o.getJSONObject("data");
            JSONArray jsonArray=jsonObject.optJSONArray("data");
            Info info=new Info();
            info.current_page=jsonObject.optInt("current_page");
            info.per_page=jsonObject.optInt("per_page");
            info.total=jsonObject.optInt("total");
            if (jsonArray!=null){
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject o1=jsonArray.getJSONObject(i);
                    ReleaseBean dataList=new ReleaseBean();
                    dataList.id=o1.optString("id");

                    dataList.title=o1.optString("title");

                    dataList.cover=o1.optString("cover");

                    dataList.money=o1.optString("money");

                    dataList.status=o1.optString("status");

                    // Set here rather than read from the reply, so every item from this list
                    // carries is_my "0" whatever the server sends.
                    dataList.is_my="0";
                    dataList.uid=user_id;

                    dataList.indent_user=o1.optString("indent_user");
                    dataList.state=o1.optString("state");
                    // xian is only ever set to "1" here and is not taken from the reply.
                    dataList.xian="1";

                    info.dataList.add(dataList);


                }
            }
            return info;
        }
        return null;
    }

    public class Info{
        public int total;
        public int per_page;
        public int current_page;
        public List<ReleaseBean> dataList=new ArrayList<>();
    }
}
