/*
 * Parses the shop profile reply into Info and collects the introduce_img entries as strings. On a
 * 200 code it returns the filled Info; otherwise it stores the server message in TOAST and returns
 * null.
 */
package com.lc.qisen.conn;

import android.util.Log;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Shop/mine")
public class PostShopMine extends BaseAsyPost<PostShopMine.Info> {

    public PostShopMine(AsyCallBack<PostShopMine.Info> asyCallBack) {
        super(asyCallBack);
    }

    public String user_id = BaseApplication.basePreferences.readShopId();

    @Override
    protected PostShopMine.Info parser(JSONObject t) throws Exception {
        // Logs the whole reply at error level on every call, before the code check.
        Log.e("123123", t.toString());
        if (t.optInt("code") == 200) {
            JSONObject o = t.optJSONObject("data");
            Info info = new Info();
            info.avatar = o.optString("avatar");
            info.title = o.optString("title");
            info.name = o.optString("name");
            info.phone = o.optString("phone");
            info.address = o.optString("address");
            info.prov = o.optString("prov");
            info.city = o.optString("city");
            info.area = o.optString("area");
            info.introduce = o.optString("introduce");
            info.pic = o.optString("pic");

            // optJSONArray returns null instead of throwing, so a missing or non-array
            // introduce_img just leaves picarr_list empty. Each element is read with optString.
            JSONArray array1 = o.optJSONArray("introduce_img");
            if (array1 != null) {
                for (int i = 0; i < array1.length(); i++) {
                    info.picarr_list.add(array1.optString(i));
                }
            }


            return info;
        } else {
            // Only this failure branch sets TOAST; a successful reply leaves it as it was.
            TOAST = t.optString("message");
        }
        return null;
    }

    public class Info {
        public String avatar;
        public String title;
        public String name;
        public String phone;
        public String address;

        public String prov;
        public String city;
        public String area;
        public String introduce;
        public String pic;
        public List<String> picarr_list = new ArrayList<>();
    }

}
