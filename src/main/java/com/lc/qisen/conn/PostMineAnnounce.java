/*
 * Fetches one page of the user's posts, filtered by the caller's type, state, status and search,
 * and maps each item of data.data to a ReleaseBean stamped with the request's user_id. When type
 * and state are both "2", only items whose is_my is "1" are kept; every other combination keeps
 * all items. A non-200 code gives null.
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
 * 我的发布
 */
@HttpInlet("Mine/announce")
public class PostMineAnnounce extends BaseAsyPost<PostMineAnnounce.Info> {

    @HttpGet
    public int page;
    /**
     * user_id : 发单人id
     * type : 3-接单详情 2-发布详情  我的接单  传3 我的接单
     * status : 1-进行中  3-已完成  已完成的传3 搜索传进行中
     */
    public String user_id;
    public String type;
    public String state;

    public String status;
    public String search;

    public PostMineAnnounce(AsyCallBack<PostMineAnnounce.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostMineAnnounce.Info parser(JSONObject o) throws Exception {
        if (o.optInt("code")==200){
            // getJSONObject throws when data is missing or is not an object, so such a reply fails
            // with an exception rather than returning null.
            JSONObject jsonObject=o.getJSONObject("data");
            JSONArray jsonArray=jsonObject.optJSONArray("data");
            Info info=new Info();
            // The paging numbers come from the server before any filtering, so total counts server
            // items and can exceed the number of items kept below.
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
                    dataList.state=o1.optString("state");

                    dataList.is_pay=o1.optString("is_pay");

                    dataList.is_my=o1.optString("is_my");
                    // uid copies the request's user_id rather than a value from the reply.
                    dataList.uid=user_id;

                    //我的接单
                        if (type.equals("2")&&state.equals("2")){
                            if (dataList.is_my.equals("1")){
                                info.dataList.add(dataList);
                            }
                        }else {
                            //取消/已完成
                            info.dataList.add(dataList);
                        }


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
