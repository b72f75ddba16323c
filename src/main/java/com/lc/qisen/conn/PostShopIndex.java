/*
 * Parses the shop home reply into a flat Info of display strings plus a list of integer levels. It
 * returns null unless the code is 200, and user_id is taken from the stored shop id when the
 * object is built.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Shop/index")
public class PostShopIndex extends BaseAsyPost<PostShopIndex.Info> {

    public String user_id = BaseApplication.basePreferences.readShopId();

    public PostShopIndex(AsyCallBack<Info> callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {

        if (t.optInt("code") == 200){
            JSONObject o = t.optJSONObject("data");

            Info info = new Info();
            info.avatar = o.optString("avatar");
            info.title = o.optString("title");
            info.name = o.optString("name");
            info.state = o.optString("state");
            // grade reads the same people_count key as people_count below, but as an int. optInt
            // gives 0 when the value is missing or not numeric, so "12" gives 12 and "" gives 0.
            info.grade = o.optInt("people_count");
            info.today_count = o.optString("today_count");
            info.month_count = o.optString("month_count");
            info.dfh = o.optString("dfh");
            info.dfk = o.optString("dfk");
            info.people_count = o.optString("people_count");
            info.month_num = o.optString("month_num");
            info.bmxx = o.optString("bmxx");

            // level must be present as an array or getJSONArray throws. Each element goes through
            // optInt, so a non-numeric entry is stored as 0.
            JSONArray al = o.getJSONArray("level");
            if (al != null){
                for (int i = 0; i < al.length(); i++){
                    info.level.add(al.optInt(i));
                }
            }

            return info;
        }else {
            return null;
        }

    }

    public class Info {
        public String avatar;
        public String title;
        public String name;
        public String state;
        public int grade;
        public String today_count;
        public String month_count;
        public String dfh;
        public String dfk;
        public String people_count;
        public String month_num;
        public String bmxx;//报名信息总数量
        public List<Integer> level = new ArrayList<>();
    }
}
