/*
 * Uploads an image file as a form post and returns the picture strings from the reply's data
 * array, or null for a non-200 code.
 */
package com.lc.qisen.conn;

import com.lc.qisen.dialog.BaseAsyPostForm;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Record/uploadIdcard")
public class RecordUploadIdCard extends BaseAsyPostForm<RecordUploadIdCard.Info> {

    /**
     * Set only through the constructor.
     */
    public File img;

    public RecordUploadIdCard(File img, AsyCallBack<Info> callBack) {
        super(callBack);
        this.img = img;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            Info info = new Info();
            // optJSONArray returns null for a missing data key, so the result is then an Info with
            // an empty pic_list.
            JSONArray array = t.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    info.pic_list.add(array.optString(i));
                }
            }
            return info;
        } else {
            return null;
        }
    }

    @Override
    protected String fieldKey(String field, int index) {
        return field + index;
    }

    public class Info {
        public List<String> pic_list = new ArrayList<>();
    }
}
