/*
 * Parses a friend's personal page response into an Info holding profile strings and a list of
 * NewsList items. parser accepts only a code of 200, and any other code yields null. The profile
 * fields come from the data object. Each entry of data.information becomes one NewsList, appended
 * in response order.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Friend/personal")
public class PostFriendPersonal extends BaseAsyPost<PostFriendPersonal.Info> {

    /**
     * Filled from the stored user id when the request object is constructed, because field
     * initializers run at that point; a later change to the stored id does not update an existing
     * instance.
     */
    public String user_id = BaseApplication.basePreferences.readUserId();
    public String cid;


    public PostFriendPersonal(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            JSONObject data = t.optJSONObject("data");

            PostFriendPersonal.Info info = new Info();

            info.avatar = data.optString("avatar");
            info.name = data.optString("name");
            info.phone = data.optString("phone");
            info.state = data.optString("state");
            info.guanzhu = data.optString("guanzhu");
            info.is_guanzhu = data.optString("is_guanzhu");
            info.fensi = data.optString("fensi");
            info.sex = data.optString("sex");


            // information is optional: optJSONArray returns null when it is absent or not an
            // array, which leaves newsList empty rather than null.
            JSONArray array = data.optJSONArray("information");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    NewsList newsList = new NewsList();

                    newsList.id = o.optString("id");
                    newsList.cover = o.optString("cover");
                    newsList.title = o.optString("title");
                    newsList.address = o.optString("address");
                    newsList.create_time = o.optString("create_time");
                    newsList.money = o.optString("money");

                    info.newsList.add(newsList);

                }
            }


            return info;

        } else {
            return null;
        }
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing PostFriendPersonal; parser can
     * call new Info() directly because it runs on one.
     */
    public class Info {
        public String avatar;
        public String name;
        public String phone;
        public String state;
        public String guanzhu;
        public String is_guanzhu;
        public String fensi;
        public String sex;

        public List<NewsList> newsList = new ArrayList<>();
    }

    public class NewsList {


        public String id;
        public String cover;
        public String title;
        public String address;
        public String create_time;
        public String money;


    }
}
