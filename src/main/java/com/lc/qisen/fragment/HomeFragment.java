/*
 * Drives the home screen: a paged list of information items, a horizontal category strip with a
 * matching popup list, and two sort buttons (time or distance). onActivityCreated builds both
 * adapters, seeds the category list with one default entry, registers the location listener,
 * connects the chat client when a token is stored, wires pull-to-refresh, then fires the time-sort
 * click so the first page loads. Every load goes through getList, which copies the filter state
 * (type_id, times, distance, page) and the location saved in preferences onto one shared request
 * object. Its callback stores the response, replaces the list on page 1 and appends to it
 * otherwise. The static category list, category adapter and refreshListener let other screens
 * reach the live instance.
 */
package com.lc.qisen.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.AddressSearchActivity;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.adapter.HomeAdapter;
import com.lc.qisen.adapter.HomeClassifAdapter;
import com.lc.qisen.adapter.HomeClassifAdapter2;
import com.lc.qisen.base.BaseFragment;
import com.lc.qisen.bean.ClassifBean;
import com.lc.qisen.bean.InformationData;
import com.lc.qisen.conn.PostIndexgetList;
import com.lc.qisen.conn.PostVisitsAdd;
import com.lc.qisen.service.LocationService;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    @BoundView(R.id.recycler)
    private RecyclerView recycler;
    @BoundView(R.id.tv_empty)
    private TextView tv_empty;
    @BoundView(isClick = true,value = R.id.ll_search)
    private LinearLayout ll_search;
    @BoundView(isClick = true,value = R.id.tv_time)
    private TextView tv_time;
    /**
     * Static so that refreshBm can reach it; it is only assigned in onActivityCreated.
     */
    private static HomeClassifAdapter homeClassifAdapter;
    /**
     * Static and shared by every instance; index 0 holds the default entry seeded in
     * onActivityCreated, and the server's categories are appended after it.
     */
    private static List<ClassifBean> list_classif = new ArrayList<>();
    @BoundView(isClick = true,value = R.id.ll_class)
    private LinearLayout ll_class;
    @BoundView(isClick = true,value = R.id.iv_search)
    private ImageView iv_search;
    @BoundView(value = R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    @BoundView(isClick = true,value = R.id.ll_address)
    private LinearLayout ll_address;
    @BoundView(isClick = true,value = R.id.tv_distance)
    private TextView tv_distance;
    @BoundView(R.id.view_line)
    private View view_line;
    private LinearLayout ll;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    /**
     * Backing list of HomeAdapter, so changing it and then calling notifyDataSetChanged updates
     * the screen.
     */
    private List<InformationData> list = new ArrayList<>();
    private HomeAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * 1-based page number sent with the next request; pull-down, either sort button and any
     * category change reset it to 1.
     */
    private int page = 1;
    /**
     * The sort buttons set one of these and clear the other: distance sort sends distance "1",
     * time sort sends times "2".
     */
    private String distance = "", times = "";
    private HomeClassifAdapter2 homeClassifAdapter2;
    private ListView appAdaptList;
    private View contentView;
    /**
     * Empty for the default category, whose id is ""; otherwise the id of the chosen ClassifBean.
     */
    private String type_id = "";
    private boolean popupShown = false;
    /**
     * Last list response, null until the first success; it drives paging and supplies
     * is_contribute for the search screen.
     */
    private PostIndexgetList.Info mInfo;
    /**
     * A non-static inner class, so each instance belongs to the fragment that created it and calls
     * that fragment's methods and views.
     */
    public abstract class RefreshListener {//首页刷新的接口
        public abstract void setRefresh();

        public abstract void setRefreshType(ClassifBean bean);

        public abstract void setCity();

        public abstract void setToken();
    }

    /**
     * This is null until onActivityCreated assigns it and again after onDestroyView, so static
     * callers must check it first.
     */
    public static RefreshListener refreshListener;
    /**
     * Kept so that onDestroyView can tell whether the static field still holds this fragment's
     * listener.
     */
    private RefreshListener ownRefreshListener;

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new HomeAdapter(getContext(), list);
        // The default category is selected and has an empty id, so while it is active getList
        // sends an empty type_id.
        ClassifBean classifBean = new ClassifBean();
        classifBean.id = "";
        classifBean.name = "便民信息";
        classifBean.setSelected(true);
        // Clearing the static list leaves it at size 1, so the first response appends the server
        // categories again rather than keeping those from an earlier instance.
        list_classif.clear();
        list_classif.add(classifBean);
        // Created and registered here, started in onStart and stopped in onStop; onStart runs
        // after onActivityCreated, so it is set by then.
        locationService = new LocationService(getContext());
        locationService.registerListener(mListener);

        if (!BaseApplication.basePreferences.readToken().equals("")) {
            regRongIM(BaseApplication.basePreferences.readToken());//链接服务器
        }
        // view_recycler shows the information items vertically, and recycler shows the category
        // strip horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        homeClassifAdapter = new HomeClassifAdapter(getContext(), list_classif);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(manager1);
        recycler.setAdapter(homeClassifAdapter);
        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // With page back at 1, onSuccess clears the list before adding, so pull-down
                // replaces the items rather than appending them.
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // More exists while total exceeds page * per_page, e.g. total 25 or 30 and per_page 10,
                // so pages 2 and 3 can still be requested while page is 1 or 2. The next page
                // comes from the server's current_page, not from the local counter.
                if(mInfo!=null&&mInfo.total>page*mInfo.per_page){
                    page = mInfo.current_page+1;
                    getList();
                } else {
                    pull_to_refresh.stopLoading();
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });
        // Sets time sort and page 1 and calls getList, so the first list request is sorted by
        // time.
        onClick(tv_time);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        final Date date = new Date(System.currentTimeMillis());
        final String time = simpleDateFormat.format(date);
        // Compares today's formatted date with the stored one so the visit is posted at most once
        // per calendar day; the date is saved before the request, so a failed request is not
        // repeated that day.
        if (!simpleDateFormat.format(date).equals(BaseApplication.basePreferences.readTime())) {
            BaseApplication.basePreferences.saveTime(time);
            new PostVisitsAdd(new AsyCallBack() {
                @Override
                public void onSuccess(String toast, int type, Object data) throws Exception {
                    super.onSuccess(toast, type, data);
                    BaseApplication.basePreferences.saveTime(time);
                    UtilToast.show(toast);
                }
            }).execute();
        }

        // Publishes the listener statically so other code can trigger refreshes, and keeps a
        // private copy for the comparison in onDestroyView.
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {//刷新接口
                // Re-runs the time-sort click, which also clears distance sort and goes back to
                // page 1.
                onClick(tv_time);
            }
            @Override
            public void setRefreshType(ClassifBean bean) {
                ((TextView) ll_class.getChildAt(0)).setText(bean.name);
                ((TextView)  ll_class.getChildAt(0)).setTextColor(getResources().getColor(R.color.c44));
                // Changing the category keeps the current sort order and starts again at page 1.
                type_id = bean.id;
                page = 1;
                getList();
            }
            @Override
            public void setCity() {
                // Shows the city now stored in preferences.
                tv_address.setText(BaseApplication.basePreferences.readCity());
            }
            @Override
            public void setToken() {
                Log.e("sss", "ssss");
                // Logs out of chat, clears the stored shop id, then reconnects with whatever token
                // preferences hold now.
                RongIM.getInstance().logout(); //退出
                BaseApplication.basePreferences.saveShopId("");
                regRongIM(BaseApplication.basePreferences.readToken());
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        //开启定位
        locationService.start();// 定位SDK
    }

    @Override
    public void onStop() {
        super.onStop();
        locationService.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only this instance's own listener, not one a newer instance has set.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
    }

    /**
     * One request object reused by every getList call; its fields are overwritten before each
     * execute, so any field not set again keeps its earlier value.
     */
    private PostIndexgetList postIndexgetList = new PostIndexgetList(new AsyCallBack<PostIndexgetList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostIndexgetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // page is read when the response arrives, not when the request was sent; it decides
            // whether the list is replaced.
            mInfo = info;
            if(page == 1) {
                list.clear();
                // The empty label changes only on first-page responses; later pages leave it as it
                // was.
                if (info.mList.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
            }

            // True only while the list holds just the default entry, so the server categories are
            // appended once after onActivityCreated, however many pages load later.
            if (list_classif.size() == 1) {
                list_classif.addAll(info.list_classif);
                for (ClassifBean classifBean : list_classif) {
                }
            }

            list.addAll(info.mList);
            adapter.notifyDataSetChanged();
            homeClassifAdapter.notifyDataSetChanged();
            // Refreshes the address label, since the location listener may have saved a new city
            // since the last response.
            tv_address.setText(BaseApplication.basePreferences.readCity());
        }
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Ends the pull-to-refresh animation started by either a pull-down or a pull-up.
            pull_to_refresh.stopLoading();
        }
    });

    /**
     * Does nothing while no instance has a live view; otherwise it switches back to the default
     * category at index 0, which reloads page 1, then calls bm on the category adapter.
     */
    public static void refreshBm() {
        if(refreshListener != null) {
            refreshListener.setRefreshType(list_classif.get(0));
            homeClassifAdapter.bm();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search://搜索
            case R.id.iv_search://搜索
                // Before the first list response there is no is_contribute; the search screen
                // treats a missing value as "1".
                startActivity(new Intent(getContext(), ClassifSearchActivity.class).putExtra("type", "1").
                        putExtra("is_contribute", mInfo == null ? null : mInfo.is_contribute));
                break;
            case R.id.ll_address:
                startActivity(new Intent(getContext(), AddressSearchActivity.class));
                break;
            case R.id.ll_class://分类
                // popupShown tracks which arrow icon is shown. Dismissing the popup always sets it
                // back to false and restores the closed icon.
                if (popupShown) {
                    ((ImageView)  ll_class.getChildAt(1)).setImageResource(R.mipmap.sy_fenlei);

                } else {
                    ((ImageView)  ll_class.getChildAt(1)).setImageResource(R.mipmap.sy_fenlei1);
                }
                popupShown = !popupShown;
                // Each click builds a new popup anchored under view_line.
                showPopwindow(view_line, 0, 0);
                break;
            case R.id.tv_distance://距离
                // Distance sort: clears times, reloads from page 1 and marks the distance button
                // with the active colour.
                times = "";
                distance = "1";
                page = 1;
                tv_distance.setTextColor(getResources().getColor(R.color.c44));
                tv_time.setTextColor(getResources().getColor(R.color.c33));
                getList();
                break;
            case R.id.tv_time://时间
                // Time sort: clears distance, reloads from page 1 and marks the time button with
                // the active colour.
                times = "2";
                distance = "";
                page = 1;
                tv_time.setTextColor(getResources().getColor(R.color.c44));
                tv_distance.setTextColor(getResources().getColor(R.color.c33));
                getList();
                break;
            default:
                break;
        }

    }

    /**
     * Inflates a fresh popup on every call; its list uses the same static category list as the
     * strip, so both show the same entries.
     */
    private void showPopwindow(View anchor, int xOff, int yOff) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_home, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        appAdaptList = contentView.findViewById(R.id.appAdaptList);
        ll = contentView.findViewById(R.id.ll);
        appAdaptList.setAdapter(homeClassifAdapter2 = new HomeClassifAdapter2(getActivity(), list_classif));
        appAdaptList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goes through setRefreshType, which updates the category label and type_id and
                // reloads page 1, then closes the popup.
                refreshListener.setRefreshType(list_classif.get(position));
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);
        // Tapping the popup's root layout outside the list resets the arrow state and closes the
        // popup.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupShown = false;
                popupWindow.dismiss();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // On Android N and later the height is set to the space below the anchor, e.g. screen
            // height 1920 and anchor bottom 400 give a popup of 1520 pixels.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        } else {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        // Whatever dismisses the popup, the arrow goes back to the closed icon and popupShown
        // becomes false.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShown = false;
                ((ImageView)  ll_class.getChildAt(1)).setImageResource(R.mipmap.sy_fenlei);
            }
        });
    }

    /**
     * Copies the filters and the stored location onto the shared request and sends it; the
     * response is handled by postIndexgetList's callback.
     */
    private void getList() {
        postIndexgetList.type_id = type_id;
        postIndexgetList.distance = distance;
        postIndexgetList.times = times;
        postIndexgetList.longitude = BaseApplication.basePreferences.readLongitude();
        postIndexgetList.latitude = BaseApplication.basePreferences.readLatitude();
        postIndexgetList.prov = BaseApplication.basePreferences.readProvince();
        postIndexgetList.city = BaseApplication.basePreferences.readCity();
        String area = BaseApplication.basePreferences.readDistrict();
        // With an empty district the area field is not assigned, so the value from an earlier call
        // stays on the shared request.
        if (!TextUtils.isEmpty(area)) {
            // 去掉区县名称的最后一个字
            postIndexgetList.area = area.substring(0, area.length() - 1);
        }
        postIndexgetList.search = "";
        // Sends the page chosen by the caller: 1 after a reset, or the server's current_page plus
        // 1 on pull-up.
        postIndexgetList.page = page;
        postIndexgetList.execute();
    }

    private LocationService locationService;
    /**
     * For GPS, network and offline fixes it saves longitude, latitude, city, district and province
     * to preferences, which getList reads on its next call.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getLocType() == BDLocation.TypeGpsLocation) {

                Log.e("TypeGpsLocation",""+location.getSpeed());
                location.getSpeed();
                location.getSatelliteNumber();
                location.getAltitude();
                location.getDirection();
                // Values are stored through string concatenation, so a null city or district is
                // saved as the text "null".
                BaseApplication.basePreferences.saveLongitude(location.getLongitude() + "");
                BaseApplication.basePreferences.saveLatitude(location.getLatitude() + "");
                BaseApplication.basePreferences.saveCity(location.getCity() + "");
                BaseApplication.basePreferences.saveDistrict(location.getDistrict() + "");
                BaseApplication.basePreferences.saveProvince(location.getProvince() + "");
                tv_address.setText(location.getCity());
                // Updates keep coming until a fix includes a district name; then the service is
                // stopped.
                if (!TextUtils.isEmpty(location.getDistrict())) {
                    locationService.stop();
                }
            }else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                location.getOperators();

                BaseApplication.basePreferences.saveLongitude(location.getLongitude() + "");
                BaseApplication.basePreferences.saveLatitude(location.getLatitude() + "");
                BaseApplication.basePreferences.saveCity(location.getCity() + "");
                BaseApplication.basePreferences.saveDistrict(location.getDistrict() + "");
                BaseApplication.basePreferences.saveProvince(location.getProvince() + "");
                tv_address.setText(location.getCity());
                if (!TextUtils.isEmpty(location.getDistrict())) {
                    locationService.stop();
                }

            }else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                BaseApplication.basePreferences.saveLongitude(location.getLongitude() + "");
                BaseApplication.basePreferences.saveLatitude(location.getLatitude() + "");
                BaseApplication.basePreferences.saveCity(location.getCity() + "");
                BaseApplication.basePreferences.saveDistrict(location.getDistrict() + "");
                BaseApplication.basePreferences.saveProvince(location.getProvince() + "");
                tv_address.setText(location.getCity());
                if (!TextUtils.isEmpty(location.getDistrict())) {
                    locationService.stop();
                }
            } else if (location.getLocType() != BDLocation.TypeServerError && location.getLocType() != BDLocation.TypeNetWorkException) {
                location.getLocType();
            }
        }

        /**
         * 回调WiFi热点信息（列表）-- 获取手机连接热点信息，在onConnectHotSpotMessage方法中回调
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            super.onConnectHotSpotMessage(s, i);
        }

        /**
         * 回调定位诊断信息，开发者可以根据相关信息解决定位遇到的一些问题
         *
         * @param locType           当前定位类型
         * @param diagnosticType    诊断类型（1~9）
         * @param diagnosticMessage 具体的诊断信息释义
         */
        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Builds a readable message for known locType and diagnosticType pairs and only logs
            // it; pairs not listed add nothing after the prefix.
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);

            StringBuffer sb = new StringBuffer(256);
            sb.append("诊断结果: ");
            if (locType == BDLocation.TypeNetWorkLocation) {
                Log.e("wei","网络定位成功");
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                    sb.append("\n" + diagnosticMessage);
                }
                // A network fix stops location updates here as well as in onReceiveLocation.
                locationService.stop();
            } else if (locType == BDLocation.TypeGpsLocation) {
                Log.e("wei","GPS定位成功");
                sb.append("GPS定位成功，没有开启GPS，建议打开GPS会更好");
                sb.append("\n" + diagnosticMessage);
            } else if (locType == BDLocation.TypeOffLineLocationFail) {
                if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeServerError) {
                if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                    sb.append("\n" + diagnosticMessage);
                }
            }
            Log.e("sss", sb.toString());
        }
    };

    /**
     * 链接融云服务器
     */
    public void regRongIM(String token) {
        // Connects the chat client with the given token; the callbacks only log failures and a
        // successful connect does nothing further.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("Rong_ERR","onTokenIncorrect");
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("Rong_ERR"," = errCode = "+errorCode.getValue());
            }
        });
    }

}
