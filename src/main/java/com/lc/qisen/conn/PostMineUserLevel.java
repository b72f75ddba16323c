/*
 * Parses the Mine/user_level reply into an Info of string fields from data, plus the level list as
 * integers. user_id has no default and is set by the caller. Code 200 gives an Info and other
 * codes give null; the message is not copied to TOAST here.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Mine/user_level")
public class PostMineUserLevel extends BaseAsyPost<PostMineUserLevel.Info> {

    public String user_id;

    public PostMineUserLevel(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            info.hjts = data.optString("hjts");
            info.is_lingq = data.optString("is_lingq");
            info.invite_code = data.optString("invite_code");
            info.intro = data.optString("intro");
            info.count = data.optString("count");
            // grade repeats count as an int: a count of "5" gives 5, and a missing or non-numeric
            // value gives 0.
            info.grade = data.optInt("count");
            info.num = data.optString("num");
            info.is_num = data.optString("is_num");

            // getJSONArray throws if level is absent, so a 200 reply must contain it; non-numeric
            // entries become 0 through optInt.
            JSONArray level = data.getJSONArray("level");
            if (level != null) {
                for (int i = 0; i < level.length(); i++) {
                    info.level.add(level.optInt(i));
                }
            }



            return info;
        }
        return null;
    }


    public class Info {
        public String hjts;
        public String is_lingq;
        public String invite_code;
        public String intro;
        public String count;
        public int grade;
        public String num;
        public String is_num;
        public List<Integer> level = new ArrayList<>();
    }

    public class DataList {
        public String name;
        public String create_time;
    }
}
