/*
 * Requests one page of the home list, using the filter fields region, type_id, search text,
 * location, distance, times and price, and parses the reply into an Info. On code 200 it reads the
 * paging numbers from data. It builds one InformationData for each item of data.data and one
 * unselected ClassifBean for each entry of the top-level type_list, and it also reads
 * is_contribute from the top level. Any other code yields null.
 */
package com.lc.qisen.conn;

import android.util.Log;

import com.lc.qisen.bean.ClassifBean;
import com.lc.qisen.bean.InformationData;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页列表
 */
@HttpInlet("Index/getList")
public class PostIndexgetList extends BaseAsyPost<PostIndexgetList.Info>{

    @HttpGet
    public int page;

    public String city;
    public String prov;
    public String area;
    public String type_id;
    public String search;
    public String latitude;
    public String longitude;
    public String distance;
    public String times;
    public String price;


    public PostIndexgetList(AsyCallBack<PostIndexgetList.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostIndexgetList.Info parser(JSONObject o) throws Exception {
        // Logs the whole response at error level on every call, before the code is checked.
        Log.e("123123",o.toString());
        if (o.optInt("code")==200){
            Info info =new Info();
            JSONObject data=o.optJSONObject("data");
            // is_contribute and type_list sit on the root object, not under data as the paging
            // fields do.
            info.is_contribute=o.optString("is_contribute");
            // optInt yields 0 for a missing paging key, so a reply without paging data reports
            // total 0 and current_page 0.
            info.total=data.optInt("total");
            info.per_page=data.optInt("per_page");
            info.current_page=data.optInt("current_page");
            JSONArray jsonArray=data.optJSONArray("data");
            if (jsonArray!=null){
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject o1=jsonArray.optJSONObject(i);
                    InformationData informationData=new InformationData();
                    informationData.id=o1.optString("id");
                    informationData.address=o1.optString("address");
                    informationData.title=o1.optString("title");
                    // The server keys create_time and cover are stored in time and pic, so the
                    // bean field names differ from the reply keys.
                    informationData.time=o1.optString("create_time");
                    informationData.pic=o1.optString("cover");
                    informationData.money=o1.optString("money");
                    //详情类型
                    informationData.type=o1.optString("category_title");
                    //界面类型
                    informationData.type1=o1.optString("type");

                    info.mList.add(informationData);

                }
            }
            JSONArray jsonArray_type=o.optJSONArray("type_list");
            if (jsonArray_type!=null){
                for (int i=0;i<jsonArray_type.length();i++){
                    JSONObject o1=jsonArray_type.optJSONObject(i);
                    ClassifBean classifBean=new ClassifBean();
                    classifBean.id=o1.optString("id");
                    classifBean.name=o1.optString("title");
                    // Every category starts unselected, whatever the server sends.
                    classifBean.setSelected(false);
                    info.list_classif.add(classifBean);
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

        public String is_contribute;

        /**
         * Both lists start empty, so a missing array leaves an empty list rather than null.
         */
        public List<ClassifBean> list_classif =new ArrayList<>();
        public List<InformationData> mList=new ArrayList<>();
    }

}
