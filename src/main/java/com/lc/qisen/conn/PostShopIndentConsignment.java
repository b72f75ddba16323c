/*
 * Records a shipment for one order of the current shop by sending type, logistics, logistics_num
 * and indent_id. parser puts the server message into TOAST on every reply and returns it only on
 * code 200.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Shop_indent/consignment")
public class PostShopIndentConsignment extends BaseAsyPost {
    public String user_id = BaseApplication.basePreferences.readShopId();

    public String type;
    public String logistics;
    public String logistics_num;
    public String indent_id;

    /**
     * The arguments are stored in the order type, logistics, logistics_num, indent_id. Swapping
     * two of these String arguments still compiles but sends the wrong values.
     */
    public PostShopIndentConsignment(String type, String logistics, String logistics_num, String indent_id, AsyCallBack back) {
        super(back);
        this.type = type;
        this.logistics = logistics;
        this.logistics_num = logistics_num;
        this.indent_id = indent_id;
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        // Set before the code check, so a failure's message is kept too.
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            return TOAST;
        }
        return null;
    }
}
