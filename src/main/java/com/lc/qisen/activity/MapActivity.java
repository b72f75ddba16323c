/*
 * Lets the user pick an address on a Baidu map and returns it to the calling activity as a
 * MapEntity extra. A start point comes from stored coordinates or a live location fix. Each point
 * is reverse geocoded into a "当前位置" entry, which then triggers a nearby POI search whose results
 * fill the RecyclerView. Dragging the map, picking a result from the search screen, or pressing
 * search on the keyboard starts that chain again. The callbacks share mapEntity, currentMapEntity
 * and isFirst: isFirst decides whether the next POI list starts with mapEntity, and
 * currentMapEntity is what commit returns.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.map_choose_address.LocationBean;
import com.lc.qisen.map_choose_address.MapAdapter;
import com.lc.qisen.map_choose_address.MapEntity;
import com.lc.qisen.service.LocationService;
import com.lc.qisen.utils.KeyBoardUtil;
import com.lc.qisen.utils.UtilToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener {

    /**
     * Extra key used both for the MapEntity read from the search screen's result and for the one
     * that commit returns.
     */
    public static final String _MAP_SEARCH = "_MAP_SEARCH";
    /**
     * Request code checked in onActivityResult; the search screen's result is read only when the
     * request code matches.
     */
    public static final int SEARCH_MAP_NAME = 1020;
    /**
     * Used by commit as the result code given to setResult.
     */
    public static final int CHOOSE_OK_RQUEST = 1030;
    @BindView(R.id.map_city_tv)
    TextView map_city_tv;
    @BindView(R.id.map_mv)
    MapView map_mv;
    @BindView(R.id.map_rv)
    RecyclerView map_rv;
    @BindView(R.id.et_search)
    EditText et_search;

    private BaiduMap mMap;
    private LocationService mLocationClient;
    private BDAbstractLocationListener mLocationListener;
    private GeoCoder mCoder;

    private MapAdapter mapAdapter;
    /**
     * While true, the next POI list update puts mapEntity first and keeps it as the selected row;
     * poiUpDate sets it back to false after every update.
     */
    private boolean isFirst = true;//判断是否是第一次进来
    /**
     * Set when a map change starts with reason 1 and cleared when that change finishes, so only
     * such changes reverse geocode the new centre.
     */
    private boolean isTouch = false;//判断是否在滑动地图
    /**
     * Backing list shared with mapAdapter; poiUpDate replaces its contents in place, so the
     * adapter keeps the same reference.
     */
    private ArrayList<MapEntity> list = new ArrayList<MapEntity>();
    /**
     * Anchor place: the latest reverse geocoded or searched location. Keyboard searches run around
     * it, and it starts the list while isFirst is true.
     */
    private MapEntity mapEntity;
    /**
     * The entry commit returns; it is set by a row tap, a search result, a reverse geocode, or the
     * first POI of an update made while isFirst is false.
     */
    private MapEntity currentMapEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        map_rv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));

        // Tapping a row moves the map to it and makes it both the only selected row and the value
        // commit returns; the list contents are not reloaded.
        mapAdapter = new MapAdapter(list, new MapAdapter.ChooseListenner() {
            @Override
            public void choosed(int position, MapEntity obj) {
                //选择POI跳转
                locationJump(obj.getLocation(), false);
                for (MapEntity m : list) {
                    m.setIsselect(false);
                }
                list.get(position).setIsselect(true);
                mapAdapter.notifyDataSetChanged();
                currentMapEntity = obj;
            }
        });
        map_rv.setAdapter(mapAdapter);
        mMap = map_mv.getMap();
        map_mv.showZoomControls(false);
        mMap.setMyLocationEnabled(true);
        mMap.setOnMapStatusChangeListener(this);

        // Stored coordinates decide the start point: when both are present they are parsed, with
        // getZuobiao_y as the latitude argument; otherwise a live location fix is requested. A
        // non-numeric stored value makes parseDouble throw.
        LocationBean map_bean = new LocationBean(BaseApplication.basePreferences.readLongitude(), BaseApplication.basePreferences.readLatitude());
        if (map_bean.getZuobiao_x() != null && map_bean.getZuobiao_y() != null) {
            LatLng ll = new LatLng(Double.parseDouble(map_bean.getZuobiao_y()), Double.parseDouble(map_bean.getZuobiao_x()));
            Log.e("zzzz",ll.toString());
            getGeoCoderLatLng(ll);
            //定位
            locationJump(ll, true);
        } else {
            //初始化定位
            initLocation();
        }

        //<editor-fold desc="输入key代码">
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action is consumed even while mapEntity is still null, and then nothing is
                // searched; otherwise the search runs around mapEntity with the typed text as
                // keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (mapEntity != null) searchAddress(mapEntity.location);
                    return true;
                }
                return false;
            }
        });
        //</editor-fold>
    }

    //获取搜索返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isFirst is set so that the list built from the following POI search starts with the
        // chosen place, which stays selected.
        if (requestCode == SEARCH_MAP_NAME && resultCode == RESULT_OK && data != null && data.hasExtra(_MAP_SEARCH)) {
            isFirst = true;
            mapEntity = data.getParcelableExtra(_MAP_SEARCH);
            mapEntity.setIsselect(true);
            currentMapEntity = mapEntity;
            //定位
            locationJump(mapEntity.getLocation(), true);
            //跳转后搜索该地点周围POI
            searchAddress(mapEntity.getLocation());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocationClient is set only after initLocation has run, so the null checks also cover a
        // start from stored coordinates.
        if (mCoder != null) {
            mCoder.destroy();
            mCoder = null;
        }
        if (mLocationClient != null) {
            mLocationClient.unregisterListener(mLocationListener);
            mLocationClient.stop();
        }
        map_mv.onDestroy();
    }

    @Override
    @OnClick(R.id.rl_back)
    public void setBack() {
        //释放输入法
        KeyBoardUtil.hideKeyboard(MapActivity.this, getWindow().peekDecorView());
        finish();
    }

    @OnClick(R.id.header_right)
    public void commit() {
        KeyBoardUtil.hideKeyboard(MapActivity.this, getWindow().peekDecorView());
        if (currentMapEntity != null) {
            Intent intent = new Intent();
            intent.putExtra(_MAP_SEARCH, currentMapEntity);
            Log.d("sadsdas", new Gson().toJson(currentMapEntity));
            setResult(CHOOSE_OK_RQUEST, intent);
            finish();
        } else {
            UtilToast.show("请选择地址");
        }
    }

    @OnClick(R.id.map_location_current_iv)
    public void onLocaitonCurrent() {
        // The button does nothing until some address has been chosen or geocoded; otherwise it
        // restarts location with isFirst set, so the geocoded fix starts the next list.
        if (currentMapEntity == null) {
            return;
        }
        isFirst = true;
        //初始化定位
        initLocation();
    }

    //地图跳转经纬度
    private void locationJump(LatLng ll, boolean isJump) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Animates the camera to ll at zoom level 20.
        builder.target(ll).zoom(20);
        mMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    //<editor-fold desc="地图监听">
    //开始改变时
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        //判断是否是用户滑动
        if (i == 1) {
            // onMapStatusChangeFinish reads and clears this flag, so only a change that started
            // with reason 1 is geocoded.
            isTouch = true;
        }
    }

    //改变中
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    //改变完成时
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Reverse geocodes the centre where the map came to rest, which in turn reloads the POIs
        // near it.
        if (isTouch) {
            LatLng ll = mapStatus.target;
            getGeoCoderLatLng(ll);
            isTouch = false;
        }
    }
    //</editor-fold>

    //获取poi列表信息
    private void searchAddress(LatLng ll) {
        // 创建PoiSearch实例
        final PoiSearch mPoiSearch = PoiSearch.newInstance();
        // 设置检索监听器
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Each search creates its own PoiSearch and releases it when the POI result
                // arrives.
                mPoiSearch.destroy();
                //获取poi列表
                List<PoiInfo> allPoi = poiResult.getAllPoi();

                // A null POI list still updates the table, leaving either only the anchor entry
                // (when isFirst is true) or an empty list.
                setPoiList(allPoi);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        // 开始检索,根据地点与范围检索
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.location(ll);
        // Radius is in metres and only the first result page is requested. The keyword is the
        // typed text, or 餐厅 while the search field is empty.
        poiNearbySearchOption.radius(1000);
        poiNearbySearchOption.pageNum(0);
        String keyword = et_search.getText().toString().trim();
        poiNearbySearchOption.keyword(keyword.isEmpty() ? "餐厅" : keyword);
        mPoiSearch.searchNearby(poiNearbySearchOption);
    }

    //设置poi数据
    private void setPoiList(List<PoiInfo> ls) {
        poiUpDate(ls);
    }

    //列表数据更新，按同名字段复制到MapEntity
    private <U> void poiUpDate(List<U> ls) {
        // Builds a new list in which each item becomes a MapEntity by copying every field whose
        // name matches a field declared on the item's class. Example: with isFirst true, mapEntity
        // set and three POIs, the result is mapEntity (already selected) followed by three
        // unselected POIs. With isFirst false, it is the three POIs, with the first one selected
        // and made currentMapEntity.
        List<MapEntity> ls_entity = new ArrayList<MapEntity>();
        Field[] fields = MapEntity.class.getDeclaredFields();//获取声明的字段名
        if (isFirst) {
            //第一次进来加入该位置信息
            if (mapEntity != null) ls_entity.add(mapEntity);
        }
        if (ls == null) {
        } else {
            for (int i = 0; i < ls.size(); i++) {
                MapEntity tempInfo = new MapEntity();
                Field[] field_u = ls.get(i).getClass().getDeclaredFields();
                for (int x = 0; x < fields.length; x++) {
                    for (int y = 0; y < field_u.length; y++) {
                        if (fields[x].getName() == field_u[y].getName()) {
                            try {
                                // When a copy fails on access, the error is printed and that
                                // MapEntity field keeps its default.
                                fields[x].set(tempInfo, field_u[y].get(ls.get(i)));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (!isFirst) {
                    //默认选中第一个
                    tempInfo.setIsselect(i == 0 ? true : false);
                    if (i == 0) currentMapEntity = tempInfo;
                }
                ls_entity.add(tempInfo);
            }
        }
        // Reset after every update, so only the list that directly follows a reverse geocode or a
        // returned search keeps the anchor entry at the top.
        isFirst = false;
        list.clear();
        list.addAll(ls_entity);

        mapAdapter.notifyDataSetChanged();
    }

    //百度地图代码
    public void initLocation() {
        //获取定位
        mLocationClient = ((BaseApplication) getApplication()).getLocationService();
        // Each call registers a new listener and stores it in mLocationListener, which onDestroy
        // later unregisters.
        mLocationClient.registerListener(mLocationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                map_city_tv.setText(bdLocation.getCity());
                LatLng ll = new LatLng(bdLocation.getLatitude(),
                        bdLocation.getLongitude());
                getGeoCoderLatLng(ll);
                Log.e("asdsadsa", "定位" + ll.toString());
                //定位跳转
                locationJump(ll, true);

                // With the 1-second scan span the listener keeps firing, and each fix geocodes and
                // re-centres the map again. This goes on until a fix with neither coordinate equal
                // to Double.MIN_VALUE stops the client.
                if (ll.latitude != Double.MIN_VALUE && ll.longitude != Double.MIN_VALUE) {
                    //如果定位成功后，要注销监听，否则会一直触发监听，onTouchEven会每经纬度跳转无法拖动
                    mLocationClient.unregisterListener(this);
                    //暂停定位
                    mLocationClient.stop();
                }
            }
        });
        LocationClientOption mOption = mLocationClient.getDefaultLocationClientOption();
        mOption.setScanSpan(1000);//设置刷新时间频率1秒一次
        LocationService.setLocationOption(mOption);
        //启动定位
        mLocationClient.start();
    }

    //根据经纬度获取地址信息
    public void getGeoCoderLatLng(final LatLng ll) {
        // Each call releases and replaces mCoder, and onDestroy releases the latest instance.
        if (mCoder != null) mCoder.destroy();
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                //获取地理编码结果
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A failed or empty reverse geocode changes no state, and no POI search follows.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址获取失败
                    return;
                }

                //获取地址名字
                Log.e("zzzz",reverseGeoCodeResult.toString());
                // The geocoded place becomes both the anchor and the returned value. With isFirst
                // set, it starts the list of POIs searched around the requested ll, not around the
                // geocoded location.
                currentMapEntity = new MapEntity();
                currentMapEntity.setName("当前位置");
                currentMapEntity.setAddress(reverseGeoCodeResult.getAddress());
                currentMapEntity.setLocation(reverseGeoCodeResult.getLocation());
                currentMapEntity.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                currentMapEntity.setCity(reverseGeoCodeResult.getAddressDetail().city);
                currentMapEntity.setArea(reverseGeoCodeResult.getAddressDetail().district);
                currentMapEntity.setIsselect(true);

                mapEntity = currentMapEntity;

                isFirst = true;
                searchAddress(ll);
            }
        });
        // Requests a single page of reverse geocoding with radius 500 around ll; the answer
        // arrives in the listener above.
        mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ll)
                .radius(500)
                .pageNum(0));
    }
}
