/*
 * Reads the freight settings of the shop id stored in preferences and returns them in an Info on
 * code 200, or null otherwise.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Freight/index")
public class PostFreightIndex extends BaseAsyPost<PostFreightIndex.Info> {
    public String shop_id = BaseApplication.basePreferences.readShopId();

    public PostFreightIndex(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        // TOAST is not set by this parser, so a failure carries no message from here.
        if (object.optInt("code") == 200) {
            // Settings come from the nested data object; each is kept as a string, empty when
            // absent, and the names match the fields PostFreightEdit sends.
            JSONObject o = object.optJSONObject("data");
            Info info = new Info();
            info.parcel = o.optString("parcel");
            info.free_shipping = o.optString("free_shipping");
            info.freight1 = o.optString("freight1");
            info.freight2 = o.optString("freight2");
            info.type = o.optString("type");
            return info;
        }
        return null;
    }


    public class Info {
        public String parcel;
        public String free_shipping;
        public String freight1;
        public String freight2;
        public String type;

    }
}
