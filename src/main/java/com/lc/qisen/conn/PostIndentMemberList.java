/*
 * Fetches one page of the user's orders and maps each row to a DataList holding its goods as
 * GoodsBean items. Paging counters come from the data object, the rows from data.data, and each
 * row's goods from its goodsList. status and search stay null and page stays 0 unless the caller
 * sets them; page is the only field marked @HttpGet. A reply whose code is not 200 yields null.
 */
package com.lc.qisen.conn;

import android.util.Log;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Indent/memberList")
public class PostIndentMemberList extends BaseAsyPost<PostIndentMemberList.Info> {
    public String user_id;

    public String status;
    public String search;

    @HttpGet
    public int page;
    public PostIndentMemberList(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        user_id = BaseApplication.basePreferences.readUserId();
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // Logs the entire raw reply at error level before parsing starts.
        Log.e("123123",jsonObject.toString());
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
            Info info = new Info();
            // current_page, per_page and total fall back to 0 when absent, since they are read
            // with optInt.
            info.current_page = jsonObject1.optInt("current_page");
            info.per_page = jsonObject1.optInt("per_page");
            info.total = jsonObject1.optInt("total");
            // The row array and each row's goodsList are read with getJSONArray, so either one
            // missing throws out of parser.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject row = jsonArray.getJSONObject(i);
                        DataList dataList = new DataList();
                        // balance is read from the top-level reply, not from the row, so every
                        // DataList on the page carries the same value.
                        dataList.balance = jsonObject.optString("balance");
                        dataList.id = row.optString("id");
                        dataList.shop_id = row.optString("shop_id");
                        dataList.order_number = row.optString("order_number");
                        dataList.money = row.optString("money");
                        dataList.num = row.optString("num");
                        dataList.status = row.optString("status");
                        dataList.state = row.optString("state");
                        dataList.refund_status = row.optString("refund_status");
                        dataList.shop_title = row.optString("shop_title");
                        dataList.create_time = row.optString("create_time");


                        JSONArray goodsArray = row.getJSONArray("goodsList");
                        if (goodsArray != null){
                            for (int j = 0; j < goodsArray.length(); j++) {
                                JSONObject goods = goodsArray.getJSONObject(j);
                                GoodsBean goodsList = new GoodsBean();
                                goodsList.id = goods.optString("goods_id");
                                goodsList.price = goods.optString("price");
                                goodsList.attr = goods.optString("goods_attr");
                                goodsList.num = goods.optString("goods_num");
                                goodsList.pic = goods.optString("cover");
                                // The goods title here is read from title, whereas PostIndentInfo
                                // reads goods_title; the count comes from goods_num.
                                goodsList.title = goods.optString("title");
                                goodsList.state = goods.optString("state");
                                goodsList.status = goods.optString("status");
                                dataList.lists.add(goodsList);
                            }
                        }

                        // Rows are added in reply order, each one after its goods list is
                        // complete.
                        info.lists.add(dataList);
                }
            }
            return info;
        }
        return null;
    }


    /**
     * lists starts empty, so a 200 reply with an empty row array gives an Info with no rows but
     * with the paging counts filled.
     */
    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public List<DataList> lists = new ArrayList<>();
    }

    public class DataList {
        public String id;
        public String shop_id;
        public String order_number;
        public String balance;      //余额
        public String money;
        public String num;
        public String status;
        public String state;
        public String refund_status;
        public String shop_title;
        public String create_time;      //创建时间
        public List<GoodsBean> lists = new ArrayList<>();
    }
}
