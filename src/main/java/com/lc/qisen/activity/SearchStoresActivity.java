/*
 * Lists stores for the chosen province, city and district plus a search term, page by page, and
 * starts turn-by-turn navigation from the device's position to a tapped store. The location
 * listener keeps sLon/sLat up to date, and routeplanToNavi reads them to build the start node. The
 * navigation engine is initialised in onCreate only if the storage folder is ready, and TTS is set
 * up only after that init reports success. getList fills one shared request object, and its
 * callback replaces the list when page is 1 and appends otherwise; the region picker reads a
 * bundled JSON file into nested lists whose indexes must line up across three levels.
 */
package com.lc.qisen.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.SearchStoresAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.JsonBean;
import com.lc.qisen.conn.PostGoodsStoreList;
import com.lc.qisen.map.DemoGuideActivity;
import com.lc.qisen.map.NormalUtils;
import com.lc.qisen.utils.GetJsonDataUtil;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 搜索周边门店
 */
public class SearchStoresActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(R.id.et_search)
    private EditText et_search;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private SearchStoresAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place (cleared or appended) and each
     * change is followed by notifyDataSetChanged.
     */
    private List<PostGoodsStoreList.DatList>  list = new ArrayList<>();
    /**
     * 1-based page number; refresh, search and region selection reset it to 1, which makes the
     * response callback clear the list instead of appending.
     */
    private int page = 1;
    private LocationClient mLocClient;
    private MyLocationListener myListener = new com.lc.qisen.activity.SearchStoresActivity.MyLocationListener();

    @BoundView(R.id.tv_province)
    private TextView tv_province;
    @BoundView(R.id.tv_city)
    private TextView tv_city;
    @BoundView(R.id.tv_area)
    private TextView tv_area;
    @BoundView(isClick = true, value = R.id.ll_address)
    private LinearLayout ll_address;
    /**
     * Indexes of the last picker selection, fed back through setSelectOptions so the picker
     * reopens where it was left; they start at 0.
     */
    private int Pro1, city1, district1;//省市区
    /**
     * Region names sent as prov/city/area; onCreate loads them from preferences and the picker
     * overwrites them.
     */
    private String Pro = "", city = "", district = "";

    //导航
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    /**
     * Paging metadata from the latest response; it stays null until the first reply, so an early
     * pull-up shows the no-more-data toast.
     */
    private PostGoodsStoreList.Info mInfo;
    /**
     * Current position as strings written by MyLocationListener; null until the first fix, which
     * the item click handler checks.
     */
    private String sLon;
    private String sLat;
    private String sName;
    private String eName;
    private static final String APP_FOLDER_NAME = "qisen_BNSDK";
    /**
     * Set by initDirs; null when external storage is not mounted, and then navigation init is
     * skipped.
     */
    private String mSDCardPath = null;
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    private static final int authBaseRequestCode = 1;
    /**
     * Set only in initSuccess; routeplanToNavi just logs when it is false and still asks for a
     * route.
     */
    private boolean hasInitSuccess = false;
    /**
     * Kept so the route-plan handler can put the start node into the navigation intent.
     */
    private BNRoutePlanNode mStartNode = null;
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * Reused for each route: cleared first, so it holds exactly the start and end nodes.
     */
    private List<BNRoutePlanNode> routeNodes = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);

        // 定位
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // With a scan span of 1000 ms the client keeps reporting a fix about once a second, each
        // one overwriting sLon/sLat.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        // Updates run while the screen is visible: onStop stops them and onRestart starts them
        // again.
        mLocClient.start();

        adapter = new SearchStoresAdapter(context,list);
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
                // More is requested while total exceeds page * per_page; with total 25 or 30 and
                // per_page 10, page 1 or 2 still requests another page.
                if (mInfo != null && mInfo.total
                        > page * mInfo.per_page) {
                    // The next page comes from the server's current_page, not the local counter:
                    // if current_page is 2, page 3 is requested.
                    page = mInfo.current_page+1;
                    getList();
                } else {
                    UtilToast.show("暂无更多数据");
                    // No request is sent in this branch, so the response callback's onEnd never
                    // runs and the loading indicator must be stopped here.
                    pull_to_refresh.stopLoading();
                }
            }
        });
        //这里需要刷新拿到的首页的省市区
        //获取省
        Pro = BaseApplication.basePreferences.readProvince();
        //获取省下面的城市
        city = BaseApplication.basePreferences.readCity();
        //获取城市下面的商圈
        district = BaseApplication.basePreferences.readDistrict();
        // First load; it runs after the region strings are read, so both the labels and the
        // request use the saved region.
        getList();

        adapter.OnRecyclerViewItemClickListener(new SearchStoresAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(String latitude, String longitude) {
                Log.e("latitude",latitude);
                Log.e("longitude",longitude);
                // An empty user id means not logged in, so the login screen opens with extra
                // type_flay "1" and no route is planned.
                if (BaseApplication.basePreferences.readUserId().equals("")){
                    startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay","1"));
                }else {
                    // No position has arrived from the listener yet, so there is no start point
                    // for the route.
                    if (sLat == null || sLat.equals("")){
                        UtilToast.show("定位失败，请重新定位");
                    }else {
                        // An empty latitude marks a store with no coordinates; only latitude is
                        // checked, and longitude is passed as given.
                        if (latitude.equals("")){
                            UtilToast.show("商家无定位信息");
                        }else {
                            routeplanToNavi(3,latitude,longitude);
                        }

                    }

                }
            }
        });
        if (initDirs()) {
            initNavi();
        }
    }
    //规划从当前位置到商家的路线并进入导航
    private void routeplanToNavi(int coType,String elat,String elon) {

        // Nodes take longitude first, then latitude. A non-numeric coordinate string makes
        // Double.parseDouble throw NumberFormatException before any route is requested.
        BNRoutePlanNode sNode = new BNRoutePlanNode(Double.parseDouble(sLon),Double.parseDouble(sLat), sName, eName, coType);
        BNRoutePlanNode eNode = new BNRoutePlanNode(Double.parseDouble(elon), Double.parseDouble(elat), eName, null, coType);
        mStartNode = sNode;
        routeNodes.clear();
        routeNodes.add(sNode);
        routeNodes.add(eNode);
        if (!hasInitSuccess) {
            Log.e("dr","还未初始化!");
        }
        // The handler is bound to the main looper, so the toasts and startActivity in the
        // callbacks run on the UI thread.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                routeNodes,
                1,
                null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_START:
                                Log.e("dr","算路开始");
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_SUCCESS:
                                Log.e("dr","算路成功");
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED:
                                UtilToast.show("算路失败");
                                break;
                            // When the route is ready, DemoGuideActivity opens with both endpoints
                            // as strings and the serialized start node under ROUTE_PLAN_NODE.
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI:
                                Log.e("dr","算路成功准备进入导航");
                                Intent intent = new Intent(SearchStoresActivity.this, DemoGuideActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("sLon", sLon);
                                bundle.putString("sLat", sLat);
                                bundle.putString("eLon", elon);
                                bundle.putString("eLat", elat);
                                // The start label is a fixed "current position" text, not sName.
                                bundle.putString("sName", "当前位置");
                                bundle.putString("eName", eName);
                                bundle.putSerializable(ROUTE_PLAN_NODE, mStartNode);
                                intent.putExtras(bundle);
                                startActivity(intent);

                                Toast.makeText(getApplicationContext(), "算路成功准备进入导航", Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                break;
                        }
                    }
                });
    }
    private void initNavi(){
        // The engine uses the storage path and folder checked by initDirs; its callbacks only log,
        // except initSuccess.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        String result;
                        // Status 0 is logged as a key check success; any other status is logged as
                        // a failure together with msg.
                        if (0 == status) {
                            result = "key校验成功!";
                        } else {
                            result = "key校验失败, " + msg;
                        }
                        Log.e("ssss",result);
                    }

                    @Override
                    public void initStart() {
                        Log.e("ssss","百度导航引擎初始化开始");

                    }

                    @Override
                    public void initSuccess() {
                        Log.e("ssss","百度导航引擎初始化成功");
                        // The flag is set before initTTS, so TTS setup only follows a successful
                        // engine start.
                        hasInitSuccess = true;

                        initTTS();
                    }

                    @Override
                    public void initFailed(int errCode) {

                        // After a failure hasInitSuccess stays false, and later route requests
                        // only log a warning.
                        Log.e("ssss","百度导航引擎初始化失败");
                    }
                });
    }
    /**
     * Returns false only when storage is not mounted or the folder cannot be created; an existing
     * folder is used as is.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                // mkdir creates only the last path level; if it returns false the folder is not
                // there and navigation init is skipped.
                if (!f.mkdir()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    private String getSdcardDir() {
        // Only a mounted primary external storage counts; any other state returns null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
    private void initTTS() {
        // 使用内置TTS
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(),
                getSdcardDir(), APP_FOLDER_NAME, NormalUtils.getTTSAppID());

        // 注册内置tts播放状态回调
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(new IBNTTSManager.IOnTTSPlayStateChangedListener() {
            @Override
            public void onPlayStart() {
                Log.e("BNSDKDemo", "ttsCallback.onPlayStart");
            }

            @Override
            public void onPlayEnd(String speechId) {
                Log.e("BNSDKDemo", "ttsCallback.onPlayEnd");
            }

            @Override
            public void onPlayError(int code, String message) {
                Log.e("BNSDKDemo", "ttsCallback.onPlayError");
            }
        });


        // 注册内置tts handler
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        Log.e("BNSDKDemo", "ttsHandler.msg.what=" + msg.what);
                    }
                }
        );
    }

    @Override
    public void onSearchClick(View view) {
        super.onSearchClick(view);
        page = 1;
        getList();
    }

    /**
     * Shows the region labels, then fills the shared request with the page, the region, the search
     * text and the coordinates stored in preferences (not sLat/sLon) before sending it. Each call
     * overwrites the values from the previous one.
     */
    private void getList() {
        tv_province.setText(Pro);
        tv_city.setText(city);
        tv_area.setText(district);
        postGoodsStoreList.page = page;
        postGoodsStoreList.latitude = BaseApplication.basePreferences.readLatitude();
        postGoodsStoreList.longitude = BaseApplication.basePreferences.readLongitude();
        postGoodsStoreList.prov = Pro;
        postGoodsStoreList.city = city;
        postGoodsStoreList.area = district;
        postGoodsStoreList.search = et_search.getText().toString().trim();
        postGoodsStoreList.execute();
    }

    /**
     * Single request reused by every getList call. On success it stores the paging info and
     * replaces or appends rows; onEnd stops the refresh indicator.
     */
    private PostGoodsStoreList postGoodsStoreList = new PostGoodsStoreList(new AsyCallBack<PostGoodsStoreList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostGoodsStoreList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // page still holds the value sent by getList, so a reply for page 1 replaces the rows
            // and later pages add to them.
            if (page == 1) {
                list.clear();
            }
            list.addAll(info.datList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    public void onClick(View v) {
        // Only ll_address is handled here; its BoundView is marked isClick so clicks reach this
        // listener.
        switch (v.getId()) {
            case R.id.ll_address:
                ShowPickerView();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the location updates that onStop stopped, so sLat/sLon keep updating after the
        // screen returns.
        mLocClient.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //销毁定位
        mLocClient.stop();
    }

    //百度定位
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null) {
                return;
            }

            //定位当前位置
            sLon = location.getLongitude() + "";
            sLat = location.getLatitude() + "";
        }

    }

    //省市区
    private void ShowPickerView() {// 弹出选择器

        //选项选择器
        initJsonData();
        // initJsonData runs before the builder, so the option lists are filled by the time
        // setPicker is called.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Pro1 = options1;
                city1 = options2;
                district1 = options3;
                //返回的分别是三个级别的选中位置
                Pro = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(options2);
                district = options3Items.get(options1).get(options2).get(options3);
                // A new region restarts at page 1, so the old rows are replaced.
                page = 1;
                getList();
                tv_province.setText(Pro);
                tv_city.setText(city);
                tv_area.setText(district);
                options6Items.get(options1).get(options2).size();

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

        // The three lists must have matching shapes: options2Items.get(i) belongs to province i,
        // and options3Items.get(i).get(c) belongs to its city c.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        // Reopens on the last chosen indexes, which are 0,0,0 before any selection.
        pvOptions.setSelectOptions(Pro1, city1, district1);
        pvOptions.show();
    }

    /**
     * Province beans for the first picker level; the lists below hold city and area names, and
     * bean objects with the same indexes.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean.AreaBean>>> options6Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean.CityBean>> options7Items = new ArrayList<>();

    private void initJsonData() {//解析数据
        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         * */
        String JsonData = new GetJsonDataUtil().getJson(this, "BRCity.json");//获取assets目录下的json文件数据
        // If the JSON cannot be parsed, parseData returns the entries read so far (possibly none),
        // and the loops below run only over those.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<JsonBean.CityBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            ArrayList<ArrayList<JsonBean.AreaBean>> province_arealist = new ArrayList<>();

            for (int c = 0; c < jsonBean.get(i).getCitylist().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCitylist().get(c).getCityName();
                CityList.add(CityName);//添加城市
                cityList.add(jsonBean.get(i).getCitylist().get(c));
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                ArrayList<JsonBean.AreaBean> city_arealist = new ArrayList<>();

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCitylist().get(c).getArealist() == null
                        || jsonBean.get(i).getCitylist().get(c).getArealist().size() == 0) {
                    // A city with no areas gets one empty name, so every city has at least one
                    // third-level entry. city_arealist stays empty, so options6Items can be
                    // shorter than options3Items for that city.
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCitylist().get(c).getArealist().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCitylist().get(c).getArealist().get(d).getAreaName();

                        City_AreaList.add(AreaName);
                        city_arealist.add(jsonBean.get(i).getCitylist().get(c).getArealist().get(d));//添加该城市所有地区数据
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
     * Reads the text as a JSON array and maps each element with Gson. Any exception ends the loop,
     * and the beans added before it are still returned.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object; the toString call
                // then throws, and the catch block ends parsing.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return detail;
    }
}
