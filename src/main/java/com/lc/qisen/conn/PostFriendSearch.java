/*
 * Turns a paged friend search response into the shared PostFriendSearchMode.Info. With code 200 it
 * copies the paging numbers from data and builds one DataList per row of data.data; any other code
 * gives null. The parsing matches PostFriendSearchHasCity line for line, so a change to the
 * response format has to be made in both.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Friend/searchList")
public class PostFriendSearch extends BaseAsyPost<PostFriendSearchMode.Info>{
    public String latitude;
    public String longitude;
    @HttpGet
    public int page;

    public PostFriendSearch(AsyCallBack<PostFriendSearchMode.Info> back) {
        super(back);
    }

    @Override
    protected PostFriendSearchMode.Info parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200){
            JSONObject data = t.optJSONObject("data");
            JSONArray array = data.optJSONArray("data");

            PostFriendSearchMode.Info info = new PostFriendSearchMode.Info();
            // is_contribute is read from the top-level object, not from data, unlike the paging
            // values below it.
            info.is_contribute = t.optString("is_contribute");
            info.current_page = data.optInt("current_page");
            info.per_page = data.optInt("per_page");
            info.total = data.optInt("total");
            if (array != null){
                for (int i = 0; i < array.length(); i++){
                    JSONObject o = array.getJSONObject(i);
                    PostFriendSearchMode.DataList dataList = new PostFriendSearchMode.DataList();

                    dataList.uid = o.optString("id");
                    dataList.avatar = o.optString("avatar");
                    dataList.name = o.optString("name");
                    dataList.guanzhu = o.optString("guanzhu");
                    dataList.fensi = o.optString("fensi");
                    // getString throws JSONException when occupation is absent, so a row without
                    // it fails the whole parse instead of yielding an empty string.
                    dataList.occupation = o.getString("occupation");
                    // A fresh list per row, so title is empty rather than null when range is
                    // missing; for example, range [{title:a},{title:b}] gives [a, b].
                    dataList.title = new ArrayList<>();
                    JSONArray array1 = o.optJSONArray("range");
                    if (array1 != null){
                        for (int a = 0; a < array1.length(); a++){
                            String title = array1.getJSONObject(a).optString("title");
                            dataList.title.add(title);
                        }
                    }
                    info.dataList.add(dataList);
                }

            }
            return info;
        }else {
            return null;
        }
    }
}
