/*
 * Uploads the files in img through the form-based base class and parses the reply's data array
 * into a list of strings. The message always goes to TOAST, and only code 200 yields an Info.
 * fieldKey names each file part by appending its position to the field name.
 */
package com.lc.qisen.conn;

import com.lc.qisen.dialog.BaseAsyPostForm;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpTimeout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Record/uploadImages")
@HttpTimeout(connect = 30 * 3, read = 30 * 3, write = 30 * 3)
public class PostRecordUploadImages extends BaseAsyPostForm<PostRecordUploadImages.Info> {

    public List<File> img = new ArrayList<>();

    public PostRecordUploadImages(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");

        if (object.optInt("code") == 200) {
            Info info = new Info();
            JSONArray data = object.optJSONArray("data");
            if (data !=null){
               for (int i=0;i<data.length();i++){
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
