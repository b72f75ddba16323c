/*
 * Form screen that adds a new shipping address or edits or deletes an existing one; the mode comes
 * from the "type" extra ("add" or anything else), and "id" names the address. In edit mode
 * PostAddressEditShow fills the form first. The province/city/district picker draws on nested
 * lists parsed from an assets JSON file, and whatever is picked is stored in address1. Submit
 * validates the fields in a fixed order and then sends PostAddressAdd or PostAddressEdit. A
 * successful add, edit or delete calls AddressManagementActivity's static refreshListener so that
 * list reloads, then closes the screen.
 */
package com.lc.qisen.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.JsonBean;
import com.lc.qisen.conn.PostAddressAdd;
import com.lc.qisen.conn.PostAddressDel;
import com.lc.qisen.conn.PostAddressEdit;
import com.lc.qisen.conn.PostAddressEditShow;
import com.lc.qisen.utils.GetJsonDataUtil;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.CheckView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;

import org.json.JSONArray;

public class AddAndEdtAddressActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.et_name)
    private EditText et_name;// 姓名
    @BoundView(R.id.et_phone)
    private EditText et_phone;// 手机
    @BoundView(isClick = true, value = R.id.ll_address)
    private LinearLayout ll_address;// 省市区
    /**
     * Holds the picked region as one string; only its emptiness decides whether submit may go
     * ahead.
     */
    private String address1 = "";
    private String address2 = "";
    @BoundView(R.id.et_address)
    private EditText et_address;// 详细地址
    @BoundView(isClick = true, value = R.id.ll_default)
    private LinearLayout ll_default;// 默认地址
    @BoundView(R.id.checkbox)
    private CheckView checkbox; // 勾选默认地址
    /**
     * "1" means not default and "2" means default; it starts at "1" for a new address and is kept
     * in step with the checkbox.
     */
    private String status = "1";// 是否设置默认地址 2设置
    @BoundView(isClick = true, value = R.id.tv_del)
    private TextView tv_del;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;

    /**
     * onEnd shows whatever toast text the server returned, while onSuccess also refreshes the list
     * screen and closes this one.
     */
    private PostAddressAdd postAddressAdd = new PostAddressAdd(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            if (AddressManagementActivity.refreshListener != null) {
                AddressManagementActivity.refreshListener.setRefresh();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private PostAddressEdit postAddressEdit = new PostAddressEdit(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            if (AddressManagementActivity.refreshListener != null) {
                AddressManagementActivity.refreshListener.setRefresh();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Child 1 of ll_address is the text view that shows the region; it is set from the server
     * value and recoloured to c33.
     */
    private PostAddressEditShow postAddressEditShow = new PostAddressEditShow(new AsyCallBack<PostAddressEditShow.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostAddressEditShow.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            et_name.setText(info.name);
            et_phone.setText(info.phone);
            address1 = info.address;
            ((TextView) ll_address.getChildAt(1)).setText(info.address);
            ((TextView) ll_address.getChildAt(1)).setTextColor(getResources().getColor(R.color.c33));
            et_address.setText(info.details);
            status = info.status;
            // Only "1" leaves the box unchecked; any other status value checks it.
            if (info.status.equals("1")) {
                checkbox.setCheck(false);// 否
            } else {
                checkbox.setCheck(true);// 是
            }
        }
    });

    /**
     * Indices line up across the levels: options2Items.get(p) holds province p's city names, and
     * options3Items.get(p).get(c) holds city c's area names; options6Items and options7Items hold
     * the matching beans.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean.AreaBean>>> options6Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean.CityBean>> options7Items = new ArrayList<>();
    /**
     * These remember the last picker selection so that reopening restores it; all three start at
     * 0, the first entry.
     */
    private int Pro1;// 省份索引
    private int city1;// 市索引
    private int district1;// 区索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_add);
        // Callers must always pass the "type" extra, because a missing one makes this call throw.
        if (getIntent().getStringExtra("type").equals("add")) {
            setTitleName("新增地址");
        } else {
            setTitleName("修改地址");
            tv_del.setVisibility(View.VISIBLE);
            // The same "id" extra is used later for the edit request and for deletion.
            postAddressEditShow.address_id = getIntent().getStringExtra("id");
            postAddressEditShow.execute();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_address) {
            // Hides the soft keyboard first so it does not cover the picker.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            ShowPickerView();
        } else if (id == R.id.ll_default) {
            // Flips the box and then derives status from its new state, so both always agree.
            checkbox.setCheck(!checkbox.isCheck());
            if (checkbox.isCheck()) {
                status = "2";
            } else {
                status = "1";
            }
        } else if (id == R.id.tv_del) {
            // Deletion uses the address id from the intent; on success the list refreshes and this
            // screen closes.
            new PostAddressDel(getIntent().getStringExtra("id"), new AsyCallBack() {
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                    super.onSuccess(toast, type, o);
                    if (AddressManagementActivity.refreshListener != null) {
                        AddressManagementActivity.refreshListener.setRefresh();
                    }
                    finish();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    UtilToast.show(toast);
                }
            }).execute();
        } else if (id == R.id.tv_submit) {
            // Checks run in order: name, phone present, phone format, region picked, detail
            // present; only the first failure is shown.
            if (et_name.getText().toString().trim().equals("")) {
                UtilToast.show("请输入收货人");
            } else if (et_phone.getText().toString().equals("")) {
                UtilToast.show("请输入手机号");
            } else if (et_phone.getText().toString().substring(0, 1).equals("1") && et_phone.getText().toString().length() == 11) {
                if (TextUtils.isEmpty(address1)) {
                    UtilToast.show("请选择省市区");
                } else {
                    if (et_address.getText().toString().trim().equals("")) {
                        UtilToast.show("请输入详细地址");
                    } else {
                        // "add" sends a new address; any other type edits the address named by the
                        // "id" extra.
                        if (getIntent().getStringExtra("type").equals("add")) {
                            postAddressAdd.phone = et_phone.getText().toString();
                            postAddressAdd.name = et_name.getText().toString().trim();
                            postAddressAdd.address = address1;
                            postAddressAdd.details = et_address.getText().toString().trim();
                            postAddressAdd.status = status;
                            postAddressAdd.execute();
                        } else {
                            postAddressEdit.phone = et_phone.getText().toString();
                            postAddressEdit.name = et_name.getText().toString().trim();
                            postAddressEdit.address = address1;
                            postAddressEdit.details = et_address.getText().toString().trim();
                            postAddressEdit.address_id = getIntent().getStringExtra("id");
                            postAddressEdit.status = status;
                            postAddressEdit.execute();
                        }
                    }
                }
            } else {
                UtilToast.show(R.string.Verification_phone);
            }
        }
    }

    /*选择省市区*/
    private void ShowPickerView() {
        // The picker lists are filled from the assets file just before the picker is built.
        initJsonData();
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                ((TextView) ll_address.getChildAt(1)).setText(options1Items.get(options1)
                        .getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3));
                Pro1 = options1;
                city1 = options2;
                district1 = options3;
                address1 = options1Items.get(options1)
                        .getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                int length = options6Items.get(options1).get(options2).size();
            }
        })
                .setCancelColor(Color.parseColor("#666666"))
                .setSubmitColor(Color.parseColor("#4481eb"))
                .setTitleText("请选择省市区")
                .setTitleColor(Color.parseColor("#333333"))
                .setDividerColor(Color.parseColor("#F5F5F5"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(24)
                .build();

        // Three linked columns: the chosen province index selects the city sublist, and both
        // indices select the area sublist.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        // Restores the previous selection, or the first entries the first time.
        pvOptions.setSelectOptions(Pro1, city1, district1);
        pvOptions.show();
    }

    private void initJsonData() {//解析数据
        // Reads BRCity.json from the app's assets as one string.
        String JsonData = new GetJsonDataUtil().getJson(this, "BRCity.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);// 用Gson 转成实体
        options1Items = jsonBean;


        // Builds one city-name list and one per-city area-name list for each province, plus
        // matching bean lists.
        for (int i = 0; i < jsonBean.size(); i++) {// 遍历省份
            ArrayList<String> CityList = new ArrayList<>();// 该省的城市列表（第二级）
            ArrayList<JsonBean.CityBean> cityList = new ArrayList<>();// 该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();// 该省的所有地区列表（第三极）
            ArrayList<ArrayList<JsonBean.AreaBean>> province_arealist = new ArrayList<>();// 该省的所有地区列表（第三极）
            for (int c = 0; c < jsonBean.get(i).getCitylist().size(); c++) {// 遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCitylist().get(c).getCityName();
                CityList.add(CityName);
                cityList.add(jsonBean.get(i).getCitylist().get(c));
                ArrayList<String> City_AreaList = new ArrayList<>();// 该城市的所有地区列表
                ArrayList<JsonBean.AreaBean> city_arealist = new ArrayList<>();// 该城市的所有地区列表
                // A city with a null or empty area list gets a single "" name so the third column
                // still has one row; its bean list stays empty, so options6Items can be shorter
                // than options3Items there.
                if (jsonBean.get(i).getCitylist().get(c).getArealist() == null || jsonBean.get(i).getCitylist().get(c).getArealist().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCitylist().get(c).getArealist().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCitylist().get(c).getArealist().get(d).getAreaName();
                        City_AreaList.add(AreaName);
                        city_arealist.add(jsonBean.get(i).getCitylist().get(c).getArealist().get(d));
                    }
                }
                Province_AreaList.add(City_AreaList);
                province_arealist.add(city_arealist);
            }
            options2Items.add(CityList);
            options7Items.add(cityList);
            options3Items.add(Province_AreaList);
            options6Items.add(province_arealist);
        }
    }

    /**
     * Each array element is turned into a JsonBean by Gson. Any exception, such as malformed JSON
     * or a non-object element (optJSONObject then gives null), is printed and parsing stops, so
     * the elements parsed so far are returned: an empty list for bad input.
     */
    public ArrayList<JsonBean> parseData(String result) {// Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

}
