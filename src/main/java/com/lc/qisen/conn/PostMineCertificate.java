/*
 * Loads the stored user's certificates from the top-level data array. Each certificate has an id,
 * a title, a create_time and its picarr images as a list of strings. On code 200 an Info is
 * returned even when data is missing, in which case its list is empty; other codes give null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的证书
 */
@HttpInlet("Mine/certificate")
public class PostMineCertificate extends BaseAsyPost<PostMineCertificate.Info> {

    /**
     * user_id : 发单人id
     */

    public String user_id= BaseApplication.basePreferences.readUserId();

    public PostMineCertificate(AsyCallBack<PostMineCertificate.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostMineCertificate.Info parser(JSONObject o) throws Exception {
        if (o.optInt("code")==200){
           JSONArray jsonArray=o.optJSONArray("data");
            Info info =new Info();
           if (jsonArray!=null){
               for (int i=0;i<jsonArray.length();i++){
                   JSONObject o1=jsonArray.getJSONObject(i);
                   DataList dataList=new DataList();
                   dataList.id=o1.optString("id");
                   dataList.title=o1.optString("title");
                   dataList.create_time=o1.optString("create_time");
                   // getJSONArray throws when picarr is missing or is not an array, so one such
                   // item ends the whole parse with that exception.
                   JSONArray array_p=o1.getJSONArray("picarr");
                   if (array_p!=null){
                       for (int j=0;j<array_p.length();j++){
                           dataList.picLists.add(array_p.optString(j));
                       }
                   }
                   info.dataList.add(dataList);
               }
           }
            return info;
        }
        return null;
    }

    public class Info{
        public List<DataList> dataList=new ArrayList<>();
    }

    public class DataList{
        public String id;
        public String title;
        public String create_time;
        /**
         * Starts empty, so an item with an empty picarr array keeps an empty list.
         */
        public List<String> picLists=new ArrayList<>();
    }

    public class PicList{
        public String picarr;
    }
}
