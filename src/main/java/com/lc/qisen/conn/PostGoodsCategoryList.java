/*
 * Builds the goods category list with a synthetic all-categories entry first. With code 200 and a
 * data array, it returns an Info whose list starts with that entry, followed by one ClassifBean
 * per category in response order. Any other code, or a missing array, yields null.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.ClassifBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/categoryList")
public class PostGoodsCategoryList extends BaseAsyPost<PostGoodsCategoryList.Info> {

    public PostGoodsCategoryList(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        if (t.optInt("code") ==200){
            JSONArray array = t.optJSONArray("data");
            if (array != null){
                Info info = new Info();

                // The synthetic first entry has an empty id and the label 全部, so n categories from
                // the server produce n + 1 entries; for example, 3 give 4, with the synthetic
                // entry at index 0.
                ClassifBean dataList1 = new ClassifBean();
                dataList1.id="";
                dataList1.name="全部";
                info.list_classif.add(dataList1);
                for (int i = 0; i < array.length(); i++){
                    ClassifBean dataList = new ClassifBean();
                    JSONObject row = array.getJSONObject(i);
                    dataList.id = row.optString("id");
                    dataList.name = row.optString("title");
                    info.list_classif.add(dataList);
                }




                return info;
            }else {
                return null;
            }
        }else {
            return null;
        }
    }
    public class  Info{
        public List<ClassifBean> list_classif = new ArrayList<>();
    }
}
