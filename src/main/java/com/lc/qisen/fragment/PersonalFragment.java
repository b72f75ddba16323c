/*
 * Shows a paged list of nearby people in a RecyclerView, fetched with the latitude and longitude
 * stored in preferences. The list can be narrowed by a city picked from a province/city picker and
 * by a search string pushed in from other screens. Two request objects exist: the plain one is
 * used while tv_city shows 请选择 or nothing, and the city one is used otherwise. getList and
 * setRefresh choose between them the same way. Both callbacks store the reply in mInfo, replace
 * the list on the server's page 1 and append otherwise. Picker data is read from the BRCity.json
 * asset, and parseData and initJsonData turn it into nested lists.
 */
package com.lc.qisen.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.PersonalAdapter;
import com.lc.qisen.bean.JsonBean;
import com.lc.qisen.conn.PostFriendSearch;
import com.lc.qisen.conn.PostFriendSearchHasCity;
import com.lc.qisen.conn.PostFriendSearchMode;
import com.lc.qisen.utils.GetJsonDataUtil;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 个人
 */
public class PersonalFragment extends AppV4Fragment {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;

    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;

    /**
     * Built over the same list instance that both callbacks fill, so notifyDataSetChanged is
     * enough to show new rows.
     */
    private PersonalAdapter adapter;
    private String search = "";
    private List<PostFriendSearchMode.DataList> list = new ArrayList<>();

    /**
     * Page to request next. Pull-down and setRefresh set it to 1, and pull-up sets it to the
     * server's current_page + 1.
     */
    private int page = 1;

    /**
     * Its text decides which request is used: 请选择 or empty means the plain request, and any other
     * text is sent as the city.
     */
    @BoundView(R.id.tv_city)
    TextView tv_city;

    /**
     * Last picker choice as province, city and district indices. setSelectOptions hands it back so
     * the picker reopens there. All three start at 0.
     */
    private int Pro1;
    private int city1;
    private int district1;

    @BoundView(R.id.ll_city)
    private LinearLayout ll_city;

    private String sheng = "";
    private String curCity = "";

    /**
     * Last reply from either request, or null before the first one. Pull-up compares its total
     * with page * per_page.
     */
    private PostFriendSearchMode.Info mInfo;

    /**
     * Holds the listener of the newest instance that has reached onActivityCreated. It is null
     * before that, and null again once that instance's view is destroyed.
     */
    public static RefreshListener refreshListener;

    private RefreshListener ownRefreshListener;

    /**
     * The plain request. The code here sets only latitude, longitude and page on it, never search.
     */
    private PostFriendSearch postFriendSearch = new PostFriendSearch(new AsyCallBack<PostFriendSearchMode.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostFriendSearchMode.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            mInfo = info;


            // Uses the server's current_page, not the local page, to decide whether to clear the
            // list before appending.
            if (info.current_page == 1) {
                list.clear();
            }

            list.addAll(info.dataList);
            adapter.notifyDataSetChanged();


        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Ends the pull animation once the request finishes.
            pull_to_refresh.stopLoading();
        }
    });

    /**
     * Used once a city is chosen. Its callback handles replies exactly as the plain request's
     * does.
     */
    private PostFriendSearchHasCity postFriendSearchHasCity = new PostFriendSearchHasCity(new AsyCallBack<PostFriendSearchMode.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostFriendSearchMode.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            mInfo = info;


            if (info.current_page == 1) {
                list.clear();
            }

            list.addAll(info.dataList);
            adapter.notifyDataSetChanged();


        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new PersonalAdapter(getActivity(), list);


        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);

        view_recycler.setLayoutManager(layoutManager1);
        view_recycler.setAdapter(adapter);

        // The first load always uses the plain request at page 1, whatever tv_city shows.
        postFriendSearch.latitude = BaseApplication.basePreferences.readLatitude();
        postFriendSearch.longitude = BaseApplication.basePreferences.readLongitude();
        postFriendSearch.page = page;

        postFriendSearch.execute();


        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down re-runs the current request choice from page 1, which replaces the
                // list.
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {

                // Same check as NewsFragment, e.g. total=25 or 30 and per_page=10 allow
                // more while page is 1 or 2.
                if (mInfo != null && mInfo.total > page * mInfo.per_page) {
                    // The next page comes from the server's current_page. For example,
                    // current_page 2 requests page 3.
                    page = mInfo.current_page + 1;
                    getList();
                } else {
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });


        // Sets both the static hook and this instance's copy. onDestroyView compares them so that
        // an older instance does not clear a newer one's hook.
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh(String search) {
                // Every new search starts from page 1, so the reply replaces the list.
                page = 1;

                // The city request carries both search and city. The plain request is given only
                // location and page, and is used when no city is chosen.
                if (tv_city.getText().toString().equals("请选择") || tv_city.getText().toString().equals("")) {

                    PersonalFragment.this.search = search;
                    postFriendSearch.latitude = BaseApplication.basePreferences.readLatitude();
                    postFriendSearch.longitude = BaseApplication.basePreferences.readLongitude();
                    postFriendSearch.page = page;

                    postFriendSearch.execute();
                } else {
                    PersonalFragment.this.search = search;
                    postFriendSearchHasCity.search = PersonalFragment.this.search;
                    postFriendSearchHasCity.city = tv_city.getText().toString();
                    postFriendSearchHasCity.latitude = BaseApplication.basePreferences.readLatitude();
                    postFriendSearchHasCity.longitude = BaseApplication.basePreferences.readLongitude();
                    postFriendSearchHasCity.page = page;
                    postFriendSearchHasCity.execute();
                }


            }
        };


        // Tapping the city row opens the picker. A confirmed choice changes tv_city, which moves
        // later requests to the city request.
        ll_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShowPickerView();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView runs, and only while the hook still belongs to this
        // instance.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
        ownRefreshListener = null;
        super.onDestroyView();
    }

    /**
     * Sends the request again with the current page and the search saved by setRefresh, choosing
     * the request by tv_city the same way setRefresh does. Location is read again from preferences
     * on every call.
     */
    private void getList() {


        if (tv_city.getText().toString().equals("请选择") || tv_city.getText().toString().equals("")) {
            postFriendSearch.latitude = BaseApplication.basePreferences.readLatitude();
            postFriendSearch.longitude = BaseApplication.basePreferences.readLongitude();
            postFriendSearch.page = page;

            postFriendSearch.execute();
        } else {
            postFriendSearchHasCity.search = search;
            postFriendSearchHasCity.city = tv_city.getText().toString();
            postFriendSearchHasCity.latitude = BaseApplication.basePreferences.readLatitude();
            postFriendSearchHasCity.longitude = BaseApplication.basePreferences.readLongitude();
            postFriendSearchHasCity.page = page;
            postFriendSearchHasCity.execute();
        }


    }

    /**
     * Picker data. options1Items holds the provinces, options2Items the city names of each
     * province and options3Items the area names of each city. options7Items and options6Items hold
     * the matching city and area beans in the same nesting.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private ArrayList<ArrayList<ArrayList<JsonBean.AreaBean>>> options6Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean.CityBean>> options7Items = new ArrayList<>();

    /**
     * Reloads the asset data on every call, then shows a picker with two levels, province and
     * city. Confirming writes the chosen city's name into tv_city.
     */
    private void ShowPickerView() {// 弹出选择器

        initJsonData();
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                curCity = options2Items.get(options1).get(options2);
                // From now on tv_city no longer reads 请选择, so getList and setRefresh send the city
                // request with this name.
                tv_city.setText(curCity);


                // Saved so the next picker opens at this choice.
                Pro1 = options1;
                city1 = options2;
                district1 = options3;
            }
        })

                .setCancelColor(Color.parseColor("#666666"))

                .setSubmitColor(Color.parseColor("#4481eb"))

                .setTitleText("请选择城市")

                .setTitleColor(Color.parseColor("#333333"))

                .setDividerColor(Color.parseColor("#F5F5F5"))

                .setTextColorCenter(Color.parseColor("#333333"))

                .setContentTextSize(24)

                .build();

        //省市两级联动
        pvOptions.setPicker(options1Items, options2Items);
        // Restores the last confirmed choice before the picker is shown.
        pvOptions.setSelectOptions(Pro1, city1, district1);


        pvOptions.show();


    }

    /**
     * Parses BRCity.json, replaces options1Items with the provinces, and for each province in
     * order appends one entry to options2Items, options3Items, options6Items and options7Items.
     * Those four lists are appended to and never cleared here.
     */
    private void initJsonData() {//解析数据


        String JsonData = new GetJsonDataUtil().getJson(getContext(), "BRCity.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份

            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）

            ArrayList<JsonBean.CityBean> cityList = new ArrayList<>();//该省的城市列表（第二级）

            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            ArrayList<ArrayList<JsonBean.AreaBean>> province_arealist = new ArrayList<>();//该省的所有地区列表（第三级）

            // For each city, the name and the bean go into parallel per-province lists, and its
            // areas go into a per-city list that is added alongside.
            for (int c = 0; c < jsonBean.get(i).getCitylist().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCitylist().get(c).getCityName();
                CityList.add(CityName);//添加城市

                cityList.add(jsonBean.get(i).getCitylist().get(c));//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                ArrayList<JsonBean.AreaBean> city_arealist = new ArrayList<>();//该城市的所有地区列表


                //如果无地区数据，添加空字符串，防止数据为null 导致三个选项长度不匹配
                if (jsonBean.get(i).getCitylist().get(c).getArealist() == null || jsonBean.get(i).getCitylist().get(c).getArealist().size() == 0) {
                    // The name list gets a single "" so a city with no areas still has one
                    // third-level row. Its bean list stays empty, so a city with 0 areas yields
                    // [""] for names and [] for beans.
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCitylist().get(c).getArealist().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCitylist().get(c).getArealist().get(d).getAreaName();

                        City_AreaList.add(AreaName);//添加该城市所有地区数据

                        city_arealist.add(jsonBean.get(i).getCitylist().get(c).getArealist().get(d));//添加该城市所有地区数据
                    }
                }
                // The entry is added at the same position as the city's name in CityList, so the
                // indices of the city and area lists match.
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据

                province_arealist.add(city_arealist);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            options7Items.add(cityList);

            options3Items.add(Province_AreaList);

            options6Items.add(province_arealist);

        }


    }

    /**
     * A non-static inner class, so each listener made in onActivityCreated refers to its fragment.
     * Callers pass the search text to setRefresh.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh(String search);
    }

    /**
     * Converts each element of a JSON array text into a JsonBean with Gson. If anything throws,
     * the stack trace is printed and the beans parsed so far are returned, so text that is not an
     * array yields an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // A non-object element makes optJSONObject return null. The exception this causes
                // ends the loop, and the earlier entries are kept.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


}
