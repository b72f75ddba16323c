/*
 * Shows a paged list of results filtered by a province, city and district, the stored location and
 * a search text. At startup the region comes from preferences, and later from a three-level picker
 * built from a bundled JSON asset. getList copies the current state into one shared request object
 * and runs it. The callback replaces the list on page 1, appends on later pages, and stops the
 * refresh indicator. initJsonData runs in onCreate, which fills the picker lists before the region
 * row can be tapped.
 */
package com.lc.qisen.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.AddressSearchAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.InformationData;
import com.lc.qisen.bean.JsonBean;
import com.lc.qisen.conn.PostIndexgetList;
import com.lc.qisen.utils.GetJsonDataUtil;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Note:地址搜索
 */
public class AddressSearchActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.tv_province)
    private TextView tv_province;
    @BoundView(R.id.tv_city)
    private TextView tv_city;
    @BoundView(R.id.tv_area)
    private TextView tv_area;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(R.id.et_search)
    private EditText et_search;
    @BoundView(value = R.id.ll_address, isClick = true)
    private LinearLayout ll_address;
    /**
     * This is the same list instance handed to the adapter, so the callback changes it in place
     * and then calls notifyDataSetChanged.
     */
    private List<InformationData> list = new ArrayList<>();
    /**
     * These are the indices of the last picker choice, used to preselect it the next time the
     * picker opens. They start at 0, 0, 0.
     */
    private int Pro1, city1, district1;
    /**
     * This is the page number sent with the next request. Pull-down refresh, a search and a picker
     * choice all reset it to 1.
     */
    private int page = 1;
    private AddressSearchAdapter adapter;
    /**
     * Pro, city and district are the region names both shown and sent. onCreate reads them from
     * preferences and a picker choice replaces them.
     */
    private String Pro = "";
    private String city = "";
    private String district = "";
    /**
     * This holds the last response, whose total, per_page and current_page drive pull-up paging.
     * It stays null until the first success, and pull-up then only reports that there is no more
     * data.
     */
    private PostIndexgetList.Info mInfo;
    /**
     * One request object is reused for every call, and getList overwrites all of its fields before
     * each execute.
     */
    private PostIndexgetList postIndexgetList = new PostIndexgetList(new AsyCallBack<PostIndexgetList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostIndexgetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // Page 1 replaces the contents, and any other page appends. Refreshing after three
            // pages were loaded leaves only page 1.
            if (page == 1) {
                list.clear();
            }
            list.addAll(info.mList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);
        initJsonData();
        adapter = new AddressSearchAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // Asks for more while total exceeds page * per_page. With total 25 and per_page 10
                // it still asks for page 3 after page 2, and after page 3 it stops. The next
                // page comes from the server's current_page, not from the local counter.
                if (mInfo != null && mInfo.total > page * mInfo.per_page) {
                    page = mInfo.current_page + 1;
                    getList();
                } else {
                    UtilToast.show("暂无更多数据");
                    // No request is sent on this branch, so the loading indicator must be stopped
                    // here directly.
                    pull_to_refresh.stopLoading();
                }
            }
        });
        // The region must be read before the first getList, because getList both displays and
        // sends these values.
        Pro = BaseApplication.basePreferences.readProvince();
        city = BaseApplication.basePreferences.readCity();
        district = BaseApplication.basePreferences.readDistrict();
        getList();
    }

    @Override
    public void onSearchClick(View view) {
        super.onSearchClick(view);
        // A new search starts again from the first page.
        page = 1;
        getList();
    }

    private void getList() {
        tv_province.setText(Pro);
        tv_city.setText(city);
        tv_area.setText(district);
        // type_id is always sent empty from this screen.
        postIndexgetList.type_id = "";
        postIndexgetList.longitude = BaseApplication.basePreferences.readLongitude();
        postIndexgetList.latitude = BaseApplication.basePreferences.readLatitude();
        postIndexgetList.prov = Pro;
        postIndexgetList.city = city;
        // 去掉地区名最后一个字
        postIndexgetList.area = district.length() > 0 ? district.substring(0, district.length() - 1) : "";
        postIndexgetList.search = et_search.getText().toString().trim();
        postIndexgetList.page = page;
        postIndexgetList.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding the keyboard first keeps it from covering the picker. The focus check
                // avoids calls on a missing window token.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                ShowPickerView();
                break;
        }
    }

    /**
     * 三级联动效果
     */
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Pro1 = options1;
                city1 = options2;
                district1 = options3;

                // All three names use the same indices, which works because initJsonData builds
                // options1Items, options2Items and options3Items with matching shapes.
                Pro = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(options2);
                district = options3Items.get(options1).get(options2).get(options3);
                // A new region starts again from page 1, and the labels are set again after
                // getList, which already set them.
                page = 1;
                getList();
                tv_province.setText(Pro);
                tv_city.setText(city);
                tv_area.setText(district);

                String province_num = options6Items.get(options1).get(options2).size() + "";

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
        // The three lists must line up: options2Items.get(i) holds the cities of province i, and
        // options3Items.get(i).get(c) holds the areas of that city.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        // The picker opens on the previous choice, or on 0, 0, 0 the first time.
        pvOptions.setSelectOptions(Pro1, city1, district1);
        pvOptions.show();
    }

    /**
     * These lists are indexed [province][city][area]. options6Items and options7Items hold the
     * bean objects at the same positions as the name lists.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean.AreaBean>>> options6Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean.CityBean>> options7Items = new ArrayList<>();

    private void initJsonData() {//解析数据

        // BRCity.json is read from the assets folder and passed to parseData.
        String JsonData = new GetJsonDataUtil().getJson(this, "BRCity.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省数据
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<JsonBean.CityBean> cityList = new ArrayList<>();//该省的所有地址列表（第二级）

            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地址列表（第三极）
            ArrayList<ArrayList<JsonBean.AreaBean>> province_arealist = new ArrayList<>();//该省的所有地址列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCitylist().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCitylist().get(c).getCityName();
                CityList.add(CityName);//添加城市
                cityList.add(jsonBean.get(i).getCitylist().get(c));
                //该城市的所有地区列表
                ArrayList<String> City_AreaList = new ArrayList<>();
                ArrayList<JsonBean.AreaBean> city_arealist = new ArrayList<>();
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCitylist().get(c).getArealist() == null || jsonBean.get(i).getCitylist().get(c).getArealist().size() == 0) {
                    // For a city with no areas, options3Items gets one blank name while
                    // options6Items gets an empty list for that city.
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCitylist().get(c).getArealist().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCitylist().get(c).getArealist().get(d).getAreaName();
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                        city_arealist.add(jsonBean.get(i).getCitylist().get(c).getArealist().get(d));
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                province_arealist.add(city_arealist);
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            options7Items.add(cityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);

            options6Items.add(province_arealist);
        }


    }


    /**
     * The input must be a JSON array, and each element is converted to a JsonBean through Gson.
     * Any exception is printed and the items parsed so far are returned. If the text is not an
     * array the result is empty, and the picker then has no options.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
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
