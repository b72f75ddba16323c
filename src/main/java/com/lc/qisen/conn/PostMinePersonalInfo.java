/*
 * Parses the Mine/personal_info reply into an Info holding the user's profile strings and one text
 * block that lists their services. With code 200 the fields are copied from data, and each fanwei
 * entry is appended to service; other codes return null. user_id comes from readUserId at
 * construction.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Mine/personal_info")
public class PostMinePersonalInfo extends BaseAsyPost<PostMinePersonalInfo.Info> {

    public String user_id = BaseApplication.basePreferences.readUserId();

    public PostMinePersonalInfo(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            info.avatar = data.optString("avatar");
            info.name = data.optString("name");
            info.state = data.optString("state");
            info.sex = data.optString("sex");
            info.phone = data.optString("phone");
            info.age = data.optString("age");
            info.occupation = data.optString("occupation");
            info.grade = data.optString("grade");
            // getJSONArray throws if fanwei is missing or not an array, so a 200 reply must
            // include it.
            JSONArray fanwei = data.getJSONArray("fanwei");
            if (fanwei != null) {
                for (int i = 0; i < fanwei.length(); i++) {
                    JSONObject jsonObject = fanwei.getJSONObject(i);
                    // Each entry adds title:price/unit、 followed by a newline; title Wash, price
                    // 30 and unit time give Wash:30/time、\n, and the last entry keeps its trailing
                    // separator.
                    info.service += jsonObject.optString("title") + ":" + jsonObject.optString("price") + "/" + jsonObject.optString("unit") + "、\n";
                }
            }


            return info;
        }
        return null;
    }


    public class Info {
        public String avatar;
        public String name;
        public String state;
        public String sex;
        public String phone;
        public String age;
        public String occupation;
        public String grade;
        /**
         * Starts as "" so the first += in parser does not produce a leading "null".
         */
        public String service = "";
    }
}
