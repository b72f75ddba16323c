/*
 * Shows one shop's details and a paginated grid of its goods, with a call button and in-app Baidu
 * navigation from the user's position to the shop. onCreate starts location updates, sends the
 * shop-details request and the first goods-page request for the "id" extra, and starts the
 * navigation engine once the storage folder is ready. The details callback fills the destination
 * and phone, and the location listener keeps the start coordinates current. The navigation tap
 * plans a route only when both ends are known, and the SDK's enter-navigation message opens
 * DemoGuideActivity.
 */
package com.lc.qisen.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.StoreDetailsAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.conn.PostGoodsStoreDetails;
import com.lc.qisen.conn.PostGoodsStoreDetailsGoods;
import com.lc.qisen.dialog.CallPhoneDialog;
import com.lc.qisen.map.DemoGuideActivity;
import com.lc.qisen.map.NormalUtils;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick handles the ids of the two views bound with isClick = true: the phone row and the
 * navigation button.
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.image)
    private SimpleDraweeView image;

    @BoundView(R.id.tv_address)
    private TextView tv_address;

    @BoundView(R.id.tv_con)
    private TextView tv_con;

    @BoundView(isClick = true, value = R.id.ll_phone)
    private LinearLayout ll_phone;

    @BoundView(isClick = true, value = R.id.tv_navigation)
    private TextView tv_navigation;

    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;

    private StoreDetailsAdapter adapter;

    /**
     * 定位功能
     */
    private LocationClient mLocClient;
    /**
     * Created at field initialisation and registered in onCreate; it overwrites sLon and sLat on
     * every location fix.
     */
    private MyLocationListener myListener = new MyLocationListener();

    /**
     * Destination coordinates and name, filled by the shop-details response; eLat stays null until
     * that response arrives, which onClick checks.
     */
    String eLon;
    String eLat;
    String eName;
    /**
     * Start coordinates, first read from stored preferences in onCreate and then replaced by each
     * live location fix.
     */
    String sLon;
    String sLat;
    String sName;

    /**
     * 1-based goods page to request; a response while this is 1 replaces the grid instead of
     * appending to it.
     */
    private int page = 1;
    /**
     * Pagination data from the last goods response; null until the first one succeeds, which
     * pull-up treats as having no more pages.
     */
    PostGoodsStoreDetailsGoods.Info goodsListInfo;
    private List<GoodsBean> list = new ArrayList<>();
    /**
     * Starts as an empty string so the phone tap shows the no-phone toast before details arrive.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_dtails);

        // 开启定位功能
        mLocClient = new LocationClient(this);
        // The listener is registered before start() so it receives the first fix.
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        //设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        //定位请求间隔 1000ms
        option.setScanSpan(1000);

        mLocClient.setLocOption(option);
        // Updates run while the screen is visible; onStop stops them and onRestart starts them
        // again.
        mLocClient.start();

        adapter = new StoreDetailsAdapter(context, list);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        // Both requests send the same shop id: the details fill the header and navigation target,
        // and the list fills the grid.
        initData();
        getList();
        // Stored coordinates let navigation work before the first live fix arrives.
        sLon = BaseApplication.basePreferences.readLongitude();
        sLat = BaseApplication.basePreferences.readLatitude();

        // The navigation SDK is given the folder path, so it is started only when that folder
        // exists or could be created; otherwise hasInitSuccess stays false.
        if (initDirs()) {
            initNavi();
        }

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Resetting the page makes the next list response clear the grid; the shop details
                // are reloaded as well.
                page = 1;
                initData();
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // Rounds the page count up. For example, with total 25 and per_page 10, (25 + 9) /
                // 10 = 3, so once page is 3 or more it stops with a no-more-data toast.
                if ((goodsListInfo == null || (goodsListInfo.total + goodsListInfo.per_page - 1) / goodsListInfo.per_page <= page)) {
                    pull_to_refresh.stopLoading();
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                    return;
                }

                // The next page comes from the server's current_page, not from the local counter.
                page = goodsListInfo.current_page + 1;
                getList();
            }
        });
    }

    private void initData() {
        // The shop id is read from the launching intent on every call, so refreshes always target
        // the same shop.
        postGoodsStoreDetails.shop_id=getIntent().getStringExtra("id");
        postGoodsStoreDetails.execute();
    }

    /**
     * One request object is built here and reused: initData sets its shop_id before each execute.
     */
    private PostGoodsStoreDetails postGoodsStoreDetails = new PostGoodsStoreDetails(new AsyCallBack<PostGoodsStoreDetails.Info>() {

        @Override
        public void onSuccess(String s, int i, PostGoodsStoreDetails.Info info) throws Exception {
            super.onSuccess(s, i, info);
            // Kept as strings; routeplanToNavi parses them with Double.parseDouble.
            eLon=info.longitude;
            eLat=info.latitude;
            eName=info.title;
            setTitleName(info.title);
            phone=info.phone;
            image.setImageURI(info.avatar);
            tv_address.setText("地址："+info.address);
            tv_con.setText(info.introduce);
        }

        @Override
        public void onEnd(String s, int i) throws Exception {
            super.onEnd(s, i);

        }
    });

    private void getList() {
        postGoodsStoreDetailsGoods.shop_id=getIntent().getStringExtra("id");
        postGoodsStoreDetailsGoods.page=page;
        postGoodsStoreDetailsGoods.execute();
    }

    private PostGoodsStoreDetailsGoods postGoodsStoreDetailsGoods = new PostGoodsStoreDetailsGoods(new AsyCallBack<PostGoodsStoreDetailsGoods.Info>() {
        @Override
        public void onSuccess(String s, int i, PostGoodsStoreDetailsGoods.Info info) throws Exception {
            super.onSuccess(s, i, info);
            goodsListInfo=info;


            // Page 1 replaces the list, and later pages append. For example, page 2 adds its items
            // after those of page 1.
            if (page == 1) {
                list.clear();
            }
            list.addAll(info.mList);
            // The adapter was built with this same list, so notifying it is enough to redraw the
            // new contents.
            adapter.notifyDataSetChanged();
            // Ends the pull-to-refresh animation after a response arrives.
            pull_to_refresh.stopLoading();
        }

        @Override
        public void onEnd(String s, int i) throws Exception {
            super.onEnd(s, i);
            // onEnd also stops the refresh animation when a request ends without onSuccess.
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_phone:
                if (phone.equals("")){
                    UtilToast.show("暂无商家电话");
                }else {
                    new CallPhoneDialog(context,phone).show();
                }
                break;
            case R.id.tv_navigation:
                // Navigation requires a stored user id; without one, LoginActivity opens with
                // type_flay "1".
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay", "1"));
                } else {
                    // Only the latitudes are checked. Each longitude is set together with its
                    // latitude in the listener and the details callback.
                    if (sLat.equals("")){
                        UtilToast.show("定位失败，请重新定位");
                    }else if (eLat == null || eLat.equals("")){
                        UtilToast.show("商家无定位信息");
                    }else {
                        routeplanToNavi(3);
                    }
                }
                break;
        }
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, so the previous start coordinates remain.
            if (location == null) {
                return;
            }


            // Values are in the bd09ll system requested in onCreate, stored as text with + "".
            sLon = location.getLongitude() + "";
            sLat = location.getLatitude() + "";
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止定位
        mLocClient.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mLocClient.start();
    }

    /**
     * 算路开始节点
     **/
    private BNRoutePlanNode mStartNode = null;

    /**
     * Reused on each route request and cleared first, so it always holds exactly the start node
     * and the end node.
     */
    private List<BNRoutePlanNode> routeNodes = new ArrayList<>();

    /**
     * 发起算路
     */
    private void routeplanToNavi(int coType) {
        // Double.parseDouble throws NumberFormatException on text that is not a number, so these
        // fields must hold numeric strings.
        BNRoutePlanNode sNode = new BNRoutePlanNode(Double.parseDouble(sLon), Double.parseDouble(sLat), sName, eName, coType);
        BNRoutePlanNode eNode = new BNRoutePlanNode(Double.parseDouble(eLon), Double.parseDouble(eLat), eName, null, coType);
        // Saved so the guide screen can receive the start node in the Bundle under
        // ROUTE_PLAN_NODE.
        mStartNode = sNode;
        routeNodes.clear();
        routeNodes.add(sNode);
        routeNodes.add(eNode);
        // Only logs here; the route request is still sent to the SDK.
        if (!hasInitSuccess) {
            Log.e("dr", "还未初始化!");
        }
        // 算路偏好 1，消息：1000 开始，1002 成功，1003 失败，8000 进入导航
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                routeNodes, 1, null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_START:
                                Log.e("dr", "算路开始");
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_SUCCESS:
                                Log.e("dr", "算路成功");
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED:
                                UtilToast.show("算路失败");

                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI:
                                Log.e("dr", "算路成功准备进入导航");
                                // The guide screen gets the same coordinates, the fixed start
                                // label "当前位置" and the start node.
                                Intent intent = new Intent(StoreDetailsActivity.this, DemoGuideActivity.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("sLon", sLon);
                                bundle.putString("sLat", sLat);
                                bundle.putString("eLon", eLon);
                                bundle.putString("eLat", eLat);
                                bundle.putString("sName", "当前位置");
                                bundle.putString("eName", eName);
                                bundle.putSerializable(ROUTE_PLAN_NODE, mStartNode);
                                intent.putExtras(bundle);
                                startActivity(intent);

                                Toast.makeText(StoreDetailsActivity.this.getApplicationContext(), "算路成功准备进入导航", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Bundle key for the serialized start node passed to DemoGuideActivity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    private String mSDCardPath = null;
    /**
     * Folder under external storage shared by navigation init and TTS init.
     */
    private static final String APP_FOLDER_NAME = "qisen_BNSDK";

    /**
     * Returns false only when storage is not mounted or the folder cannot be created. It also
     * returns true when the folder already exists.
     */
    private boolean initDirs() {
        // Stored in the field because initNavi passes mSDCardPath to the SDK after this returns
        // true.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                // mkdir creates only the last path level; a false result or an exception makes
                // navigation init skip.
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

    /**
     * Requires initDirs to have set mSDCardPath first. Success sets hasInitSuccess and then starts
     * TTS, so TTS never starts before the engine.
     */
    private void initNavi() {

        BaiduNaviManagerFactory.getBaiduNaviManager().init(this,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        String result;
                        // Status 0 is shown as key validation success, and any other value as
                        // failure with the SDK's message.
                        if (0 == status) {
                            result = "key校验成功!";
                        } else {
                            result = "key校验失败, " + msg;
                        }
                        Toast.makeText(StoreDetailsActivity.this, result, Toast.LENGTH_LONG).show();
                    }

                    public void initStart() {
                        Toast.makeText(getApplicationContext(),
                                "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();

                    }

                    public void initSuccess() {
                        Toast.makeText(getApplicationContext(), "百度导航引擎初始化成功",
                                Toast.LENGTH_SHORT).show();
                        // Read by routeplanToNavi, which logs when planning is requested before
                        // this flag is set.
                        hasInitSuccess = true;
                        initTTS();

                    }

                    public void initFailed(int errCode) {
                        Toast.makeText(getApplicationContext(),
                                "百度导航引擎初始化失败 " + errCode, Toast.LENGTH_SHORT)
                                .show();

                    }
                });
    }

    private boolean hasInitSuccess = false;
    private static final int authBaseRequestCode = 1;

    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Returns false at the first permission in authBaseArr that this package has not been granted,
     * and true only when all are granted.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the external storage root path, or null when storage is not mounted, which makes
     * initDirs return false.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * 初始化内置TTS并注册播报状态回调
     */
    private void initTTS() {
        // Re-reads the storage path and uses the same folder name and the TTS app id from
        // NormalUtils.
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(),
                getSdcardDir(), APP_FOLDER_NAME, NormalUtils.getTTSAppID());
        // These callbacks and the handler below only log playback and availability events.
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

        // 注册handler，tts是否可用
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.e("BNSDKDemo", "ttsHandler.msg.what=" + msg.what);
            }
        });
    }
}
