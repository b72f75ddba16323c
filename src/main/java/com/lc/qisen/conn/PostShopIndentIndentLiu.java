/*
 * Requests one page of the current shop's money-flow records, filtered by times, and maps the
 * paged reply into Info. The count1 summary comes from the top level. The paging numbers and rows
 * come from the nested data object, and each row gives money, create time and order number.
 * Non-200 replies store the message in TOAST and return null.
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

@HttpInlet("Shop_indent/indentLiu")
public class PostShopIndentIndentLiu extends BaseAsyPost<PostShopIndentIndentLiu.Info>{
    public String user_id = BaseApplication.basePreferences.readShopId();

    public String times;
    /**
     * The only field marked HttpGet. The caller sets it for each page it requests.
     */
    @HttpGet
    public int page;

    public PostShopIndentIndentLiu(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {

        if (object.optInt("code")==200){
            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            // isNull is true both for an absent key and for a JSON null. Either case yields
            // "0.00", so count1 always holds an amount string.
            if (object.isNull("count1")){
                info.count1="0.00";
            }else {
                info.count1=object.optString("count1");
            }

            // The paging values come from the data object and default to 0 when a key is absent,
            // as optInt supplies.
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");

            // The rows are nested as data.data, one level below the paging numbers.
            JSONArray rows = data.getJSONArray("data");
            if (rows!=null){
                for (int i=0;i<rows.length();i++){
                    JSONObject row= rows.getJSONObject(i);
                    DataList dataList = new DataList();

                    dataList.money = row.optString("money");
                    dataList.create_time = row.optString("create_time");
                    dataList.order_number = row.optString("order_number");

                    info.list.add(dataList);
                }
            }

            return info;
        }else {
            // Only failures write TOAST here. Success leaves it as it was.
            TOAST=object.optString("message");
        }
        return null;
    }

    public class Info {
        public String count1;
        public int total;
        public int per_page;
        public int current_page;

        public List<DataList> list = new ArrayList<>();
    }

    public class DataList {
        public String id;
        public String shop_id;
        public String money;
        public String create_time;
        public String order_number;
    }
}
