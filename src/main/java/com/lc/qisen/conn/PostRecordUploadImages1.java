/*
 * Single-file form of the Record/uploadImages request: the constructor stores one File in img. The
 * parser logs the whole reply as JSON through Gson, then on code 200 returns the data array's
 * strings as pic_list. Other codes return null, and TOAST is not set.
 */
package com.lc.qisen.conn;

import android.util.Log;

import com.google.gson.Gson;
import com.lc.qisen.dialog.BaseAsyPostForm;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Record/uploadImages")
public class PostRecordUploadImages1 extends BaseAsyPostForm<PostRecordUploadImages1.Info> {

    public File img;

    public PostRecordUploadImages1(File img, AsyCallBack<Info> back) {
        super(back);
        this.img = img;
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        Log.e("sadas", new Gson().toJson(object));
        if (object.optInt("code") == 200) {
            Info info = new Info();
            JSONArray data = object.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    info.pic_list.add(data.optString(i));
                }
            }
            return info;
        }
        return null;
    }


    @Override
    protected String fieldKey(String fieldName, int position) {
        return fieldName + position;
    }


    public class Info {

        public List<String> pic_list = new ArrayList<>();

    }
}
