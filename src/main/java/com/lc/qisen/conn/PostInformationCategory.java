/*
 * Fetches the post categories and maps each element of the top-level data array to a DataList with
 * its id and title. The result is an Info only when the code is 200 and data is an array;
 * otherwise it is null. An empty array therefore returns an Info with no entries, while a missing
 * array returns null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Information/information_category")
public class PostInformationCategory extends BaseAsyPost<PostInformationCategory.Info>{

    public PostInformationCategory(AsyCallBack<PostInformationCategory.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostInformationCategory.Info parser(JSONObject o) throws Exception {
        if (o.optInt("code")==200){
            JSONArray jsonArray=o.optJSONArray("data");
           if (jsonArray!=null){
               Info info =new Info();
               for (int i=0;i<jsonArray.length();i++){
                   DataList dataList =new DataList();
                   // getJSONObject throws for a non-object element, which ends the parse with that
                   // exception instead of skipping the item.
                   JSONObject o1=jsonArray.getJSONObject(i);
                   dataList.id=o1.optString("id");
                   dataList.title=o1.optString("title");
                   info.lists.add(dataList);
               }
               return info;
           }
        }
        return null;
    }


    public class Info{
        public List<DataList> lists=new ArrayList<>();
    }

    public class DataList{
        public String id;
        public String title;
    }



}
