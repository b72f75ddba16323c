/*
 * Shows an order summary from the server, lets the user change delivery mode, address and note,
 * and submits the order before payment. onCreate copies shop_id, cart_id, type and goods_str from
 * the intent into a confirm request. Its success callback stores mInfo, fills the address and
 * goods list, and picks the starting delivery mode and total. While the activity lives, other
 * screens change delivery, address and message through the static refreshListener. Submit needs
 * mInfo: it builds a one-order JSON array and, once the add request succeeds, opens
 * SelectPayActivity.
 */
package com.lc.qisen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.ConfirmationOrderAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostIndentAdd;
import com.lc.qisen.conn.PostIndentConfirmIndent;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationOrderActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.car_total)
    private TextView car_total;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    @BoundView(isClick = true, value = R.id.ll_address)
    private LinearLayout ll_address;
    @BoundView(isClick = true, value = R.id.ll_address_null)
    private LinearLayout ll_address_null;
    @BoundView(R.id.tv_name)
    private TextView tv_name;
    @BoundView(R.id.tv_phone)
    private TextView tv_phone;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    private ConfirmationOrderAdapter adapter;
    private String people;
    private String address;
    private String phone;
    private String delivery;
    /**
     * Goods sum plus the chosen shipping. It is sent as money and drives the price shown in
     * car_total.
     */
    private float total;
    private List<PostIndentConfirmIndent.DataList> list = new ArrayList<>();
    public static RefreshListener refreshListener;
    private String message = "";
    /**
     * Shipping fee alone for the chosen mode, sent as the order's freight.
     */
    private float freight;
    /**
     * Full totals (goods plus each shipping option), not fees. The fees themselves are
     * mInfo.freight1 and mInfo.freight2.
     */
    private float freight1;
    private float freight2;
    /**
     * Null until the confirm request succeeds. Submission and setRefresh both rely on it.
     */
    private PostIndentConfirmIndent.Info mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_order);
        setTitleName("确认订单");
        adapter = new ConfirmationOrderAdapter(context, list);
        LinearLayoutManager llmReceiver = new LinearLayoutManager(context);
        llmReceiver.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(llmReceiver);
        view_recycler.setNestedScrollingEnabled(false);
        view_recycler.setAdapter(adapter);
        postIndentConfirmIndent.shop_id = getIntent().getStringExtra("shop_id");
        postIndentConfirmIndent.cart_id = getIntent().getStringExtra("cart_id");
        postIndentConfirmIndent.type = getIntent().getStringExtra("type");
        postIndentConfirmIndent.goods_str = getIntent().getStringExtra("goods_str");
        postIndentConfirmIndent.execute();


        // setRefresh reads mInfo, so it must only be called after the confirm response arrives.
        // "1" picks delivery "1" with freight1, and anything else picks delivery "2" with
        // freight2. total, freight and the shown price change together.
        refreshListener = new RefreshListener() {
            @Override
            public void setRefresh(String id) {
                if (id.equals("1")) {
                    delivery = "1";
                    total = freight1;
                    freight = mInfo.freight1;
                    car_total.setText("￥" + UtilFormat.getInstance().formatPrice(freight1));
                } else {
                    delivery = "2";
                    total = freight2;
                    freight = mInfo.freight2;
                    car_total.setText("￥" + UtilFormat.getInstance().formatPrice(freight2));
                }
            }

            @Override
            public void setRefreshAddress(String addressId, String pleopeName, String pPhone, String addressNmae, String pAddress) {
                people = pleopeName;
                phone = pPhone;
                // Area and detail are joined with no separator, the same way the server address is
                // joined below.
                address = addressNmae + pAddress;
                ll_address_null.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);
                tv_name.setText(people);
                tv_phone.setText("   " + phone);
                tv_address.setText(address);
            }

            @Override
            public void setRefreshName(String id) {
                // The text becomes the message field of the submitted order.
                message = id;
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared unconditionally so the static field stops referring to a destroyed activity.
        refreshListener = null;
    }

    /**
     * Built as a field initialiser, so it already exists when onCreate sets its parameters and
     * calls execute.
     */
    private PostIndentConfirmIndent postIndentConfirmIndent = new PostIndentConfirmIndent(new AsyCallBack<PostIndentConfirmIndent.Info>() {
        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
        }

        @Override
        public void onSuccess(String toast, int type, PostIndentConfirmIndent.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            mInfo = info;
            // An empty addressId shows the add-address prompt and leaves people, phone and address
            // unset until setRefreshAddress supplies them.
            if (info.addressId.equals("")) {
                ll_address_null.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.GONE);
            } else {
                people = info.addressName;
                phone = info.addressPhone;
                address = info.address + info.details;
                ll_address_null.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);
                tv_name.setText(info.addressName);
                tv_phone.setText("   " + info.addressPhone);
                tv_address.setText(info.address + info.details);
            }
            // Rows are appended to the list the adapter already holds, then the adapter redraws.
            list.addAll(info.dataLists);
            adapter.notifyDataSetChanged();


            // Both totals are summed in BigDecimal and then narrowed to float. Example: shipping
            // options 5 and 0 with goods summing to 20.5 give freight1 25.5 and freight2 20.5.
            BigDecimal yunfei1 = new BigDecimal(info.freight1);
            BigDecimal yunfei2 = new BigDecimal(info.freight2);
            BigDecimal price_sum = new BigDecimal(info.price_sum);
            freight1 = yunfei1.add(price_sum).floatValue();
            freight2 = yunfei2.add(price_sum).floatValue();
            // Type "1" is offline delivery only (delivery "2", freight2), "2" merchant delivery only
            // (delivery "1", freight1); "3" starts like "1". Any other type leaves delivery, total
            // and freight unchanged.
            if (info.type.equals("2")) {
                delivery = "1";
                total = freight1;
                freight = info.freight1;
                car_total.setText("￥" + UtilFormat.getInstance().formatPrice(freight1));
            } else if (info.type.equals("1")) {
                delivery = "2";
                total = freight2;
                freight = info.freight2;
                car_total.setText("￥" + UtilFormat.getInstance().formatPrice(freight2));
            } else if (info.type.equals("3")) {
                total = freight2;
                delivery = "2";
                freight = info.freight2;
                car_total.setText("￥" + UtilFormat.getInstance().formatPrice(freight2));
            }

        }
    });


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
            case R.id.ll_address_null:
                //地址管理
                startActivity(new Intent(context, AddressManagementActivity.class));
                // The keyboard is hidden only when a focused view with a window token exists,
                // because hideSoftInputFromWindow needs that token.
                InputMethodManager imq = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                    imq.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;

            case R.id.tv_submit:
                //提交确认
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Until the confirm response has stored mInfo there is nothing to submit, so the
                // tap does nothing more.
                if (mInfo == null) {
                    break;
                }
                JSONArray jsonArray = new JSONArray();
                // If no address was ever set, people, phone and address are null, and org.json's
                // put then drops those keys. money is the full total, and freight is only the
                // shipping part.
                JSONObject json = new JSONObject();
                try {
                    json.put("cart_ids", getIntent().getStringExtra("cart_id"));
                    json.put("user_id", BaseApplication.basePreferences.readUserId());
                    json.put("shop_id", getIntent().getStringExtra("shop_id"));
                    json.put("phone", phone);
                    json.put("people", people);
                    json.put("address", address);
                    json.put("delivery", delivery);
                    json.put("message", message);
                    json.put("freight", freight);
                    json.put("money", total);
                    json.put("num", mInfo.number_sum);
                    JSONArray goods = new JSONArray();
                    // goods of the first shop
                    for (int i = 0; !list.isEmpty() && i < list.get(0).list.size(); i++) {
                        JSONObject goodsItem = new JSONObject();
                        goodsItem.put("goods_id", list.get(0).list.get(i).id);
                        goodsItem.put("price", list.get(0).list.get(i).price);
                        goodsItem.put("goods_attr", list.get(0).list.get(i).attr);
                        goodsItem.put("goods_num", list.get(0).list.get(i).num);
                        goods.put(goodsItem);
                    }
                    json.put("goods", goods);
                    jsonArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new PostIndentAdd(jsonArray.toString(), new AsyCallBack<PostIndentAdd.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, PostIndentAdd.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        Log.e("total", total + "");
                        // The payment screen gets the total formatted as a price, plus the balance
                        // and order number from the response.
                        startActivity(new Intent(context, SelectPayActivity.class)
                                .putExtra("price", UtilFormat.getInstance().formatPrice(total))
                                .putExtra("balance", info.balance)
                                .putExtra("order_number", info.order_number));
                    }
                }).execute();
                // Runs right after the add request is started, not in its callback. It closes the
                // goods detail and search screens whatever the response.
                BaseApplication.INSTANCE.finishActivity(GoodsDetailsActivity.class, ClassifSearchActivity.class);
                break;
        }
    }

    /**
     * Every implementation must handle all three callbacks: delivery mode, order message and
     * chosen address.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh(String id);

        public abstract void setRefreshName(String id);

        public abstract void setRefreshAddress(String addressId, String pleopeName, String pPhone, String Address, String pAddress);
    }
}
