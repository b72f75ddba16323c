/*
 * Parses the city-aware friend search response into PostFriendSearchMode.Info, the same model
 * PostFriendSearch fills. It carries the search text and city alongside the coordinates and page,
 * and its parser is identical: code 200 yields the paging values plus one DataList per row, and
 * any other code yields null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Friend/search")
public class PostFriendSearchHasCity extends BaseAsyPost<PostFriendSearchMode.Info>{
    public String search;
    public String city;
    public String latitude;
    public String longitude;
    @HttpGet
    public int page;

    public PostFriendSearchHasCity(AsyCallBack<PostFriendSearchMode.Info> back) {
        super(back);
    }

    @Override
    protected PostFriendSearchMode.Info parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200){
            JSONObject data = t.optJSONObject("data");
            // The rows sit one level down, at data.data; a missing array leaves dataList empty
            // while the paging fields are still set.
            JSONArray array = data.optJSONArray("data");

            PostFriendSearchMode.Info info = new PostFriendSearchMode.Info();
            info.is_contribute = t.optString("is_contribute");
            info.current_page = data.optInt("current_page");
            info.per_page = data.optInt("per_page");
            info.total = data.optInt("total");
            if (array != null){
                for (int i = 0; i < array.length(); i++){
                    JSONObject o = array.getJSONObject(i);
                    PostFriendSearchMode.DataList dataList = new PostFriendSearchMode.DataList();

                    // The row's id is stored as uid.
                    dataList.uid = o.optString("id");
                    dataList.avatar = o.optString("avatar");
                    dataList.name = o.optString("name");
                    dataList.guanzhu = o.optString("guanzhu");
                    dataList.fensi = o.optString("fensi");
                    // Unlike the optString calls around it, getString throws if occupation is
                    // missing, which aborts the parse.
                    dataList.occupation = o.getString("occupation");
                    dataList.title = new ArrayList<>();
                    JSONArray array1 = o.optJSONArray("range");
                    if (array1 != null){
                        // Each range entry must be an object; only its title is kept, in array
                        // order.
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
