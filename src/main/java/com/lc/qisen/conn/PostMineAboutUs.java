/*
 * Fetches the about-us content, which arrives as a plain string in data and is stored in
 * Info.title. A non-200 code yields null, and a missing data key gives an empty title.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Mine/aboutUs")
public class PostMineAboutUs extends BaseAsyPost<PostMineAboutUs.Info>{

    public PostMineAboutUs(AsyCallBack<PostMineAboutUs.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostMineAboutUs.Info parser(JSONObject o) throws Exception {
        if (o.optInt("code")==200){
            Info info=new Info();
            info.title=o.optString("data");
            return info;
        }
        return null;
    }

    public class Info{
        public String title;
    }
}
