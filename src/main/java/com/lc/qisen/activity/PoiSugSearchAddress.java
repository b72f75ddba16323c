/*
 * Starts a location fix in onCreate and keeps it in current, then runs a nearby keyword search
 * around it. The search runs on its own when the box was prefilled, or later when the user presses
 * search. Results replace the shared list and the adapter redraws. A tapped row goes to choose,
 * which strips the region from the address and either posts it to the server (type "1") or hands
 * it to the waiting screens' listeners before finishing. current stays null until the first fix,
 * and onSearchClick will not search before then. onDestroy stops location and releases the search
 * object.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostShopEditAddress;
import com.lc.qisen.fragment.ReleaseFragment;
import com.lc.qisen.service.LocationService;
import com.lc.qisen.utils.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Address picker: searches places around the current position and hands the tapped one back.
 * Type "2" (information release) and "3" (merchant certification) get it through the caller's
 * refreshListener.setAddress; type "1" saves it as the shop's address and refreshes the shop.
 */
public class PoiSugSearchAddress extends BaseActivity {

    @BoundView(R.id.et_search)
    private EditText et_search;
    @BoundView(R.id.list_view)
    private ListView list_view;

    /**
     * Backs the adapter directly: results reach the screen by clearing and refilling this list and
     * then calling notifyDataSetChanged, and row taps index into it by position.
     */
    private final List<PoiInfo> list = new ArrayList<>();
    private ArrayAdapter<PoiInfo> adapter;
    private PoiSearch poiSearch;
    private LocationService locationService;
    /**
     * Null until the first fix arrives; search() reads it as the centre, so onSearchClick checks
     * it first.
     */
    private LatLng current;
    /**
     * The "type" extra; any value other than "1", "2" or "3", null included, makes choose simply
     * close the screen.
     */
    private String type;

    /**
     * Takes one fix, then searches the text already in the box (the previous pick's name).
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Unregistered and stopped on the first callback, so only one fix is ever used;
            // onDestroy makes both calls again, which covers leaving before any fix came.
            locationService.unregisterListener(this);
            locationService.stop();
            current = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // With an empty box nothing is searched here, and the user is left to type and press
            // search.
            if (et_search.getText().toString().trim().length() > 0) {
                search();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_sug_search_address);
        setTitleName("选择地址");
        type = getIntent().getStringExtra("type");
        String name = getIntent().getStringExtra("name");
        // The box is filled before location starts at the end of onCreate, so the first fix
        // already sees this text.
        if (name != null) {
            et_search.setText(name);
        }

        // simple_list_item_2 has two text views. Passing text1 lets ArrayAdapter's own binding
        // succeed, and getView then overwrites text1 with the name and text2 with the address
        // instead of PoiInfo's toString.
        adapter = new ArrayAdapter<PoiInfo>(context, android.R.layout.simple_list_item_2, android.R.id.text1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).address);
                return view;
            }
        };
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter and this code share the same list object, so the clicked position
                // maps straight to the PoiInfo shown in that row.
                choose(list.get(position));
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or an Enter key event; event is null for
                // plain editor actions, hence the check. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onSearchClick(v);
                    return true;
                }
                return false;
            }
        });

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Cleared before the result is checked, so a failed or empty search removes the
                // previous results instead of leaving them shown.
                list.clear();
                // getAllPoi can be null even without an error, so both are tested; either failure
                // shows the not-found toast over an empty list.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult.getAllPoi() != null) {
                    list.addAll(poiResult.getAllPoi());
                } else {
                    UtilToast.show("没有找到相关地点");
                }
                adapter.notifyDataSetChanged();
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

        // The location service comes from the application object and is shared; this screen only
        // adds and removes its own listener.
        locationService = ((BaseApplication) getApplication()).getLocationService();
        locationService.registerListener(locationListener);
        locationService.start();
    }

    @Override
    public void onSearchClick(View view) {
        super.onSearchClick(view);
        // Checks run in order: empty box first, then missing fix. Text of only spaces counts as
        // empty because of trim.
        if (et_search.getText().toString().trim().length() == 0) {
            UtilToast.show("请输入地点");
        } else if (current == null) {
            UtilToast.show("正在定位，请稍候");
        } else {
            search();
        }
    }

    private void search() {
        // Searches within 5000 m of current, first page only (pageNum 0), with the trimmed box
        // text as keyword. The answer arrives asynchronously in onGetPoiResult.
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .location(current)
                .radius(5000)
                .pageNum(0)
                .keyword(et_search.getText().toString().trim()));
    }

    /**
     * The callers show and submit province + city + area + address + name, so the address is
     * passed without its leading region.
     */
    private void choose(PoiInfo poi) {
        // Example: if province, city and area join to "ABC" and the address is "ABC Road 5", the
        // result is " Road 5". An address without that prefix is kept whole, and a null address
        // stays null.
        String region = poi.province + poi.city + poi.area;
        String address = poi.address != null && poi.address.startsWith(region)
                ? poi.address.substring(region.length()) : poi.address;
        // Coordinates travel on as decimal strings, for both the post and the listeners.
        String longitude = String.valueOf(poi.location.longitude);
        String latitude = String.valueOf(poi.location.latitude);
        // Type "1" returns early and finishes only inside onSuccess, so a failed save leaves the
        // picker open for another try.
        if ("1".equals(type)) {
            PostShopEditAddress post = new PostShopEditAddress(new AsyCallBack<Object>() {
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                    super.onSuccess(toast, type, o);
                    // Refreshes the shop screen only if one has registered its listener.
                    if (PersonalStoresActivity.refreshListener != null) {
                        PersonalStoresActivity.refreshListener.setRefresh();
                    }
                    finish();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // Shows the toast text the call ends with.
                    UtilToast.show(toast);
                }
            });
            // The parts are joined with no separators. Example: region "ABC", address "Road 5" and
            // name "Mall" give "ABCRoad 5Mall".
            post.address = region + address + poi.name;
            post.prov = poi.province;
            post.city = poi.city;
            post.area = poi.area;
            post.longitude = longitude;
            post.latitude = latitude;
            post.execute();
            return;
        }
        // Types "2" and "3" close the picker right after the handoff; when no listener is
        // registered, the pick is dropped without notice.
        if ("2".equals(type)) {
            // Both release forms open this picker with type "2".
            if (InformationDeliveryActivity.refreshListener != null) {
                InformationDeliveryActivity.refreshListener.setAddress(address, poi.name, longitude, latitude, poi.province, poi.city, poi.area);
            }
            // Each listener is checked on its own, so both are called when both are set.
            if (ReleaseFragment.refreshListener != null) {
                ReleaseFragment.refreshListener.setAddress(address, poi.name, longitude, latitude, poi.province, poi.city, poi.area);
            }
        } else if ("3".equals(type) && MerchantCertificationActivity.refreshListener != null) {
            MerchantCertificationActivity.refreshListener.setAddress(address, poi.name, longitude, latitude, poi.province, poi.city, poi.area);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving before a fix arrives, while the listener is still registered; poiSearch
        // is released as the screen ends.
        locationService.unregisterListener(locationListener);
        locationService.stop();
        poiSearch.destroy();
    }
}
