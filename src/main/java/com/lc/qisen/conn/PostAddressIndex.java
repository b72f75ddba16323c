/*
 * Fetches the current user's address list on the ADDRESS_INDEX route, with user_id taken from
 * stored preferences and a page number set by the caller. On code 200, each element of the data
 * array becomes an Address in Info.list, in reply order.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址列表
 */
@HttpInlet(Conn.ADDRESS_INDEX)
public class PostAddressIndex extends BaseAsyPost<PostAddressIndex.Info> {

    public String user_id;

    /**
     * page is the only field marked HttpGet. It is never assigned in this class, so it stays 0
     * unless the caller sets it.
     */
    @HttpGet
    public int page;

    public PostAddressIndex(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);

        user_id = BaseApplication.basePreferences.readUserId();
    }

    public class Info {
        /**
         * Starts as an empty list, so a successful reply without entries still yields an Info
         * whose list is empty.
         */
        public List<Address> list = new ArrayList<>();
    }

    public class Address {

        public String id;

        public String name;

        public String phone;

        public String address;

        public String details;

        public String status;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {

            JSONArray array = t.optJSONArray("data");

            Info info = new Info();

            // optJSONArray returns null when data is missing or not an array. The loop is then
            // skipped and an empty list comes back.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws if an element is not an object, and parser declares
                    // Exception, so one bad element aborts the whole parse.
                    JSONObject o = array.getJSONObject(i);

                    Address address = new Address();

                        address.id = o.optString("id");

                        address.name = o.optString("name");
                        address.address = o.optString("address");
                        address.details = o.optString("details");
                        address.phone = o.optString("phone");

                        address.status = o.optString("status");


                    info.list.add(address);
                }
            }

            return info;
        }
        return null;
    }
}
