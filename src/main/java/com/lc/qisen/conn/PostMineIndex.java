/*
 * Parses the reply to the Mine/index request into an Info summary of the user's profile and
 * counters. parser stores the reply's message in TOAST first. Only when code is 200 does it copy
 * string fields from the data object into a new Info and collect the level array as integers. Any
 * other code yields null.
 */
package com.lc.qisen.conn;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Mine/index")
public class PostMineIndex extends BaseAsyPost<PostMineIndex.Info> {

    /**
     * Left null unless the caller assigns it; unlike several other requests here it is not
     * prefilled from preferences.
     */
    public String user_id;

    public PostMineIndex(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        // TOAST is set before the code check, so the message is kept on failure as well as on
        // success.
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            // A 200 reply must carry a data object; without one the next line throws and no Info
            // is produced.
            JSONObject data = object.optJSONObject("data");
            Log.e("123123", data.toString());

            Info info = new Info();
            info.avatar = data.optString("avatar");
            info.state = data.optString("state");
            info.name = data.optString("name");
            // grade takes the people_count value as an int; optInt gives 0 when the key is missing
            // or not numeric, so "7" becomes 7 and "abc" becomes 0.
            info.grade = data.optInt("people_count");
            info.tsy = data.optString("tsy");
            info.hy_day = data.optString("hy_day");
            info.people_count = data.optString("people_count");
            info.dCount1 = data.optString("dCount1");
            info.dCount2 = data.optString("dCount2");
            info.dCount3 = data.optString("dCount3");
            info.dCount4 = data.optString("dCount4");
            info.car = data.optString("car");
            info.cxgl = data.optString("cxgl");
            info.shgl = data.optString("shgl");
            info.xiaoshu = data.optString("xiaoshu");
            info.contribute = data.optString("contribute");
            info.is_contribute = data.optString("is_contribute");
            // getJSONArray throws a JSONException when level is missing or not an array, so the
            // reply must include it; each element is read with optInt, so a non-numeric entry
            // becomes 0.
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


    /**
     * Non-static inner class, so each Info is tied to the request object that built it; level
     * starts empty and is filled only by parser.
     */
    public class Info {

        public String avatar;
        public String state;
        public String name;
        public List<Integer> level = new ArrayList<>();
        public int grade;
        public String tsy;
        public String hy_day;
        public String people_count;
        public String dCount1;
        public String dCount2;
        public String dCount3;
        public String dCount4;
        public String car;
        public String cxgl;
        public String shgl;
        public String xiaoshu;
        public String contribute;
        public String is_contribute;

    }
}
