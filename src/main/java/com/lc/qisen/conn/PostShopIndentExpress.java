/*
 * Fetches the courier names and flattens the reply into Info.list, one express_title string per
 * data row, in reply order. No shop id is sent. parser returns null when code is not 200.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Shop_indent/express")
public class PostShopIndentExpress extends BaseAsyPost<PostShopIndentExpress.Info> {
    public PostShopIndentExpress(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {

        if (object.optInt("code") == 200) {
            JSONArray rows = object.optJSONArray("data");
            Info info = new Info();
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    // A row without express_title adds an empty string, because optString falls
                    // back to "".
                    info.list.add(row.optString("express_title"));
                }
            }
            return info;
        }
        return null;
    }

    public class Info {
        public List<String> list = new ArrayList<>();
    }
}
