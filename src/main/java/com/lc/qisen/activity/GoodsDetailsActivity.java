/*
 * Shows one product's details, fetched with the goods id from the launching Intent, and lets the
 * user add the product to the cart, buy it, chat with or call the seller, open the store and
 * navigate to the shop. onCreate starts Baidu location updates, which fill the start coordinates,
 * and then runs the PostGoodsDetails request. Its callback fills the views and stores mInfo
 * together with the shop's end coordinates. The navigation engine is set up only when an external
 * storage folder can be prepared. Clicks are handled in onClick, where most actions first require
 * a stored user id and a loaded mInfo. Products with attribute labels go through a reusable dialog
 * that collects an attribute and a quantity before adding to the cart or opening order
 * confirmation. Other screens can ask this one to reload through the static refreshListener.
 */
package com.lc.qisen.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lc.qisen.adapter.PictureDescriptionAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.LabelBean;
import com.lc.qisen.conn.PostGoodsDetails;
import com.lc.qisen.conn.PostIndentCartAddCart;
import com.lc.qisen.dialog.CallPhoneDialog;
import com.lc.qisen.dialog.CarGoodsDialog;
import com.lc.qisen.fragment.GoodsFragment;
import com.lc.qisen.fragment.SeeFragment;
import com.lc.qisen.map.DemoGuideActivity;
import com.lc.qisen.map.NormalUtils;
import com.lc.qisen.utils.MoneyUtils;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.ShuXingLayout;
import com.lc.qisen.view.ShuXingView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backIv;
    private TextView titleName;
    private SimpleDraweeView image;
    private TextView tvTitle;
    private TextView tvMoney;
    private TextView tvOriginalMoney;
    private TextView tvShopTitle;
    private TextView tvNickname;
    private LinearLayout llManglu;
    private TextView tvKongxian;
    private TextView tvShopAddress;
    private LinearLayout llSx;
    private TextView tvNavigation;
    private RecyclerView viewRecycler;
    private RelativeLayout rlCar;
    private TextView tvAdd;
    private TextView tvBuy;
    private ImageView iv_add;
    private ImageView iv_reduce;
    @BoundView(R.id.tv_number)
    private TextView tv_number;
    @BoundView(isClick = true, value = R.id.ll_goods_all)
    private LinearLayout ll_goods_all;
    @BoundView(R.id.iv_shop_image)
    private SimpleDraweeView iv_shop_image;
    @BoundView(R.id.tv_content)
    private TextView tv_content;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    /**
     * Displays the picture URLs held in list. The details callback clears and refills that same
     * list object, so the adapter shows the new pictures after notifyDataSetChanged.
     */
    private PictureDescriptionAdapter adapter;
    @BoundView(isClick = true, value = R.id.ll_call_phone)
    private LinearLayout ll_call_phone;
    @BoundView(R.id.tv_youfei)
    private TextView tv_youfei;
    private TextView tv_submit;
    private ShuXingView shuXingView;
    /**
     * Both the view and the dialog stay null until the first call to showGoodType. The dialog's
     * buttons only exist from then on, so their click cases in onClick can rely on the dialog
     * being built.
     */
    private View view_goodtype;
    CarGoodsDialog dialog_goodtype;
    private ImageView img_dismiss;
    /**
     * Price text inside the attribute dialog, separate from tvMoney on the page itself.
     */
    private TextView tv_money;
    /**
     * Quantity kept as text in the dialog. The plus and minus cases parse it with Integer.valueOf,
     * and its starting value comes from the dialog layout.
     */
    private TextView tv_num;
    @BoundView(R.id.tv_cart_count)
    private TextView tv_cart_count;
    private int num;
    /**
     * Latest successful details response. It is null until the first response arrives, which is
     * why the actions that read it return early before then.
     */
    private PostGoodsDetails.Info mInfo;
    /**
     * Points to mInfo.labelBeans as it was at the last dialog opening. The item-click listener
     * resets isSelect on exactly this list.
     */
    private List<LabelBean> dialogLabels;

    private LocationClient mLocClient;
    /**
     * Each location fix overwrites sLon and sLat, so navigation always starts from the most recent
     * fix.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private List<String> list = new ArrayList<>();
    /**
     * Empty until details arrive; onClick treats the empty string as "no phone available".
     */
    private String phone = "";
    /**
     * "1" means the dialog was opened to add to the cart and "2" means it was opened to buy. The
     * tv_submit case branches on this value.
     */
    private String type_flay = "";
    /**
     * Title of the chosen attribute, with the empty string meaning nothing is chosen. It is not
     * reset when the dialog closes or after a submit, so the choice carries over to the next
     * opening.
     */
    private String good_attr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        setTitleName("商品详情");
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        // The options turn on GPS and ask for bd09ll coordinates. A scan span of 1000 ms gives
        // repeated fixes about once a second until mLocClient.stop is called in onStop.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // The adapter is attached before initView and before any data exists, so the list starts
        // empty and is filled later by the details callback.
        adapter=new PictureDescriptionAdapter(context,list);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);
        initView();
        // The request object is reused for every load. Each load sets goods_id again from the
        // Intent and then calls execute.
        postGoodsDetails.goods_id = getIntent().getStringExtra("goods_id");
        postGoodsDetails.execute();
        // refreshListener is a static field, so assigning it makes this instance the target of
        // refresh calls from other screens. A later instance replaces it, and onDestroy sets it
        // back to null.
        refreshListener=new RefreshListener() {
            @Override
            public void setRefresh() {
            postGoodsDetails.goods_id = getIntent().getStringExtra("goods_id");
                postGoodsDetails.execute();
            }
        };
        // Runs after the details request has been started. If the folder cannot be prepared,
        // initNavi is never called and hasInitSuccess stays false.
        initData();
    }

    private void initData() {
        if (initDirs()) {
            initNavi();
        }
    }

    private void initView() {
        image = findViewById(R.id.image);
        tvTitle = findViewById(R.id.tv_title);
        tvMoney = findViewById(R.id.tv_money);
        tvOriginalMoney = findViewById(R.id.tv_original_money);
        tvShopTitle = findViewById(R.id.tv_shop_title);
        tvNickname = findViewById(R.id.tv_nickname);
        llManglu = findViewById(R.id.ll_manglu);
        tvKongxian = findViewById(R.id.tv_kongxian);
        tvShopAddress = findViewById(R.id.tv_shop_address);
        llSx = findViewById(R.id.ll_sx);
        llSx.setOnClickListener(this);
        tvNavigation = findViewById(R.id.tv_navigation);
        tvNavigation.setOnClickListener(this);
        viewRecycler = findViewById(R.id.view_recycler);
        rlCar = findViewById(R.id.rl_car);
        rlCar.setOnClickListener(this);
        tvAdd = findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        tvBuy = findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_call_phone:
                // shop_phone is copied into phone by the details callback, so before any response
                // this case always shows the "no phone" toast.
                if (phone.equals("")) {
                    UtilToast.show("暂无商家电话");
                    return;
                }
                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(context, phone);
                callPhoneDialog.show();
                break;
            case R.id.ll_goods_all:
                // user_id stays "" until details arrive, so an early tap opens the store screen
                // with an empty id.
                startActivity(new Intent(context, StoreDetailsActivity.class).putExtra("id", user_id));
                break;
            case R.id.ll_sx:
                // An empty stored user id means nobody is logged in. The login screen is opened
                // with type_flay "1" instead of running the action.
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay", "1"));
                    return;
                }
                if (mInfo == null) {
                    return;
                }
                // Compares the logged-in user id with the product's shop_id, so a seller cannot
                // start a private chat with their own shop.
                if (BaseApplication.basePreferences.readUserId().equals(mInfo.shop_id)) {
                    UtilToast.show("不能私信自己");
                    return;
                }
                goChat();
                break;
            case R.id.tv_navigation:
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay", "1"));
                    return;
                }
                // sLat is null until the first location fix arrives, and eLat is null until the
                // details response has stored the shop latitude.
                if (sLat == null || sLat.equals("")) {
                    UtilToast.show("定位失败，请重新定位");
                    return;
                }
                if (eLat == null || eLat.equals("")) {
                    UtilToast.show("商家无定位信息");
                    return;
                }
                routeplanToNavi(3);
                break;
            case R.id.rl_car:
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay", "1"));
                    return;
                }
                startActivity(new Intent(context, ShoppingCartActivity.class));
                break;
            case R.id.tv_add:
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay", "1"));
                    return;
                }
                // Set before the mInfo check, so a later dialog submit knows it came from the
                // add-to-cart button.
                type_flay = "1";
                if (mInfo == null) {
                    return;
                }
                // A product with attribute labels must go through the dialog. Without labels,
                // exactly one unit is added straight away with an empty attribute.
                if (mInfo.labelBeans.size() != 0) {
                    showGoodType();
                } else {
                    // The arguments are shop id, goods id, attribute, price and quantity. Here the
                    // attribute is "" and the quantity is "1".
                    PostIndentCartAddCart postIndentCartAddCart = new PostIndentCartAddCart(mInfo.shop_id, mInfo.id,"", mInfo.price, "1", new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            // The details are reloaded so the cart badge shows the new count, and
                            // the cart, goods and see screens are told to refresh. When the static
                            // listener belongs to this instance, setRefresh runs the same reload a
                            // second time.
                            postGoodsDetails.goods_id = getIntent().getStringExtra("goods_id");
                            postGoodsDetails.execute();
                            if (ShoppingCartActivity.refreshListener != null) {
                                ShoppingCartActivity.refreshListener.setRefresh();
                            }
                            if (GoodsDetailsActivity.refreshListener != null) {
                                GoodsDetailsActivity.refreshListener.setRefresh();
                            }
                            if (GoodsFragment.refreshListener != null) {
                                GoodsFragment.refreshListener.setRefresh2();
                            }
                            if (SeeFragment.refreshListener != null) {
                                SeeFragment.refreshListener.setRefresh2();
                            }
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            // Shows whatever message the request passes to onEnd.
                            UtilToast.show(toast);
                        }
                    });
                    postIndentCartAddCart.execute();
                }
                break;
            case R.id.tv_buy:
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay", "1"));
                    return;
                }
                if (mInfo == null) {
                    return;
                }
                type_flay = "2";
                if (mInfo.labelBeans.size() != 0) {

                    showGoodType();
                } else {
                    // Builds the one-item JSON array read by ConfirmationOrderActivity. The
                    // quantity is fixed at "1", good_attr is sent as it currently stands, and no
                    // freight key is added on this path.
                    JSONArray goods = new JSONArray();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("goods_id", getIntent().getStringExtra("goods_id"));
                        object.put("price", mInfo.price);
                        object.put("goods_attr", good_attr);
                        object.put("num", "1");
                        object.put("cover", mInfo.cover);
                        object.put("goods_title", mInfo.title);
                        goods.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // type "2" and an empty cart_id are sent along with the shop id. This path
                    // therefore starts the order from this product directly, not from cart rows.
                    startActivity(new Intent(context, ConfirmationOrderActivity.class).putExtra("goods_str", goods.toString()).putExtra("type", "2").putExtra("shop_id", mInfo.shop_id).putExtra("cart_id", ""));
                }
                break;
            case R.id.img_dismiss:
                dialog_goodtype.dismiss();
                break;
            case R.id.iv_reduce:
                // The text is parsed before each change, so "3" becomes "2". At "1" the case
                // returns, so this button never takes the quantity below 1.
                if (Integer.valueOf(tv_num.getText().toString()) != 1) {
                    tv_num.setText("" + (Integer.valueOf(tv_num.getText().toString()) - 1));
                } else {
                    return;
                }
                break;
            case R.id.iv_add:
                // Grows by one with no upper limit. The stock value is only displayed and is never
                // compared here.
                tv_num.setText("" + (Integer.valueOf(tv_num.getText().toString()) + 1));
                break;
            case R.id.tv_submit:
                // Both the cart branch and the buy branch need a chosen attribute. Without one,
                // the dialog stays open and a toast asks for a choice.
                if (good_attr.equals("")) {
                    UtilToast.show("请选择商品属性");
                    return;
                }
                if (type_flay.equals("1")) {
                    // Same cart request as the direct add, but with the chosen attribute title and
                    // the quantity text from the dialog, for example "Red" and "2".
                    PostIndentCartAddCart postIndentCartAddCart = new PostIndentCartAddCart(mInfo.shop_id, mInfo.id,good_attr, mInfo.price, tv_num.getText().toString(), new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            // The dialog closes only on success, so after a failure it stays open
                            // with the user's choice intact. The details reload then updates the
                            // cart badge.
                            dialog_goodtype.dismiss();
                            postGoodsDetails.goods_id = getIntent().getStringExtra("goods_id");
                            postGoodsDetails.execute();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            UtilToast.show(toast);
                        }
                    });
                    postIndentCartAddCart.execute();
                } else {
                    JSONArray goods = new JSONArray();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("goods_id", getIntent().getStringExtra("goods_id"));
                        object.put("price", mInfo.price);
                        object.put("goods_attr", good_attr);
                        object.put("num", tv_num.getText().toString());
                        object.put("cover", mInfo.cover);
                        object.put("goods_title", mInfo.title);
                        // On this path, unlike the direct buy without labels, the freight from
                        // mInfo is added to the order item.
                        object.put("freight", mInfo.freight);
                        goods.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(context, ConfirmationOrderActivity.class).putExtra("goods_str", goods.toString()).putExtra("type", "2").putExtra("shop_id", mInfo.shop_id).putExtra("cart_id", ""));
                    dialog_goodtype.dismiss();
                    // Runs after the order screen has been started and the dialog dismissed.
                    BaseApplication.INSTANCE.finishActivity(ClassifSearchActivity.class);
                }
                break;
        }
    }

    private void showGoodType() {
        // The dialog and its views are built once and reused. The price text and attribute list
        // are refreshed from mInfo on every opening.
        // tv_num, the selection and good_attr keep their values between openings.
        if (dialog_goodtype == null) {
            dialog_goodtype = new CarGoodsDialog(context);
            view_goodtype = LayoutInflater.from(context).inflate(R.layout.dialog_goodtype, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view_goodtype);
            dialog_goodtype.setContentView(view_goodtype);
            shuXingView = view_goodtype.findViewById(R.id.sx);
            tv_money = view_goodtype.findViewById(R.id.tv_money);
            tv_num = view_goodtype.findViewById(R.id.tv_num);
            img_dismiss = view_goodtype.findViewById(R.id.img_dismiss);
            img_dismiss.setOnClickListener(this);
            iv_add = view_goodtype.findViewById(R.id.iv_add);
            iv_add.setOnClickListener(this);
            tv_submit = view_goodtype.findViewById(R.id.tv_submit);
            tv_submit.setOnClickListener(this);
            iv_reduce = view_goodtype.findViewById(R.id.iv_reduce);
            iv_reduce.setOnClickListener(this);

            // Registered once, when the dialog is first built. Because it reads the dialogLabels
            // field at click time, it clears the flags on the list from the latest opening. A
            // selection is identified by the label title stored in good_attr.
            shuXingView.setOnItemClickListener(new ShuXingLayout.OnItemClickListener<LabelBean>() {
                @Override
                public void onItemClick(View v, boolean isClick, LabelBean goodsAttr) {
                    for (int i = 0; i < dialogLabels.size(); i++) {
                        dialogLabels.get(i).isSelect = false;
                    }
                    goodsAttr.isSelect = true;
                    good_attr = goodsAttr.title;
                }
            });
        }
        tv_money.setText(MoneyUtils.setMoney2("￥" + mInfo.price));
        dialogLabels = mInfo.labelBeans;
        for (LabelBean label : dialogLabels) {
            // A label is marked selected when its title equals the kept good_attr. For example,
            // with good_attr "Red" and labels Red and Blue, Red is selected and Blue is not; with
            // good_attr "" none is selected.
            label.isSelect = good_attr.equals(label.title);
        }
        shuXingView.setItemlist(dialogLabels);
        dialog_goodtype.show();
    }

    /**
     * Built once as a field and reused for every load. Each reload only changes goods_id and calls
     * execute again, and each success overwrites all the fields and views below.
     */
    private PostGoodsDetails postGoodsDetails = new PostGoodsDetails(new AsyCallBack<PostGoodsDetails.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostGoodsDetails.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // These values feed the other actions: user_id opens the store, and eLon, eLat and
            // eName become the navigation end point.
            user_id = info.user_id;
            eLon = info.shop_longitude;
            eLat = info.shop_latitude;
            eName = info.shop_title;
            tvTitle.setText(info.title);
            tvOriginalMoney.setText("￥" + info.show_price);
            // The strike-through flag is added to the existing paint flags, keeping others such as
            // anti-aliasing.
            tvOriginalMoney.getPaint().setFlags(tvOriginalMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            tvMoney.setText(MoneyUtils.setMoney(info.price));
            tvShopTitle.setText(info.shop_title);
            tvNickname.setText(info.shop_name);
            // shop_state "1" hides llManglu and shows tvKongxian, and "2" does the opposite. Any
            // other value leaves both views as they were.
            if (info.shop_state.equals("1")) {
                llManglu.setVisibility(View.GONE);
                tvKongxian.setVisibility(View.VISIBLE);
            } else if (info.shop_state.equals("2")) {
                llManglu.setVisibility(View.VISIBLE);
                tvKongxian.setVisibility(View.GONE);
            }
            tv_content.setText(info.content);
            iv_shop_image.setImageURI(info.shop_avatar);
            image.setImageURI(info.cover);
            // The list is refilled in place rather than replaced, because the adapter holds a
            // reference to this exact list object.
            list.clear();
            list.addAll(info.pic_list);
            adapter.notifyDataSetChanged();
            tvShopAddress.setText("地址:" + info.shop_address);
            phone = info.shop_phone;
            // A count of "0" hides the badge with INVISIBLE, which keeps its space in the layout.
            // Any other string is shown as it is.
            if (info.cart_count.equals("0")) {
                tv_cart_count.setVisibility(View.INVISIBLE);
            } else {
                tv_cart_count.setVisibility(View.VISIBLE);
                tv_cart_count.setText(info.cart_count);
            }
            tv_number.setText("库存数：" + info.stock);
            // Only the exact strings "0" and "0.00" count as free shipping. A value such as "0.0"
            // would be shown as a number.
            if (info.freight.equals("0") || info.freight.equals("0.00")) {
                tv_youfei.setText("邮费：包邮");
            } else {
                tv_youfei.setText("邮费：" + info.freight);
            }
        }
    });

    /**
     * Receives the repeated fixes requested in onCreate. A null location is ignored, so the
     * previous coordinates stay in place.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // Coordinates are kept as strings by concatenation, for example 39.9 becomes "39.9".
            // routeplanToNavi parses them back with Double.parseDouble.
            sLon = location.getLongitude() + "";
            sLat = location.getLatitude() + "";
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the location updates started in onCreate. sLon and sLat keep the last fix that was
        // received.
        mLocClient.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener so other screens stop calling into this activity. It does not
        // check whether a newer instance has taken the field over.
        refreshListener = null;
    }

    private String sName;
    /**
     * sLon and sLat come from the location listener. eLon, eLat and eName come from the details
     * response. All of them stay null until their source delivers.
     */
    private String sLon;
    private String sLat;
    private String eLon;
    private String eLat;
    private String eName;
    private String user_id = "";

    /**
     * Starts a private chat using shop_id as the target id and shop_name as the title. onClick
     * makes sure mInfo is loaded before calling this.
     */
    private void goChat() {
        RongIM.getInstance().startPrivateChat(this, mInfo.shop_id, mInfo.shop_name);
    }

    /**
     * Kept as a field so the route-plan handler can pass the start node to the guide screen under
     * ROUTE_PLAN_NODE.
     */
    private BNRoutePlanNode mStartNode = null;
    private List<BNRoutePlanNode> routeNodes = new ArrayList<>();

    /**
     * Both coordinates are parsed from strings, so sLon, sLat, eLon and eLat must hold numbers
     * here. onClick checks only sLat and eLat for empty values. The start node goes first and the
     * end node second; sName is never assigned in this class, so the start node gets null there.
     */
    private void routeplanToNavi(int coType) {
        BNRoutePlanNode sNode = new BNRoutePlanNode(Double.parseDouble(sLon), Double.parseDouble(sLat), sName, eName,
                coType);
        BNRoutePlanNode eNode = new BNRoutePlanNode(Double.parseDouble(eLon), Double.parseDouble(eLat), eName, null,
                coType);
        mStartNode = sNode;
        routeNodes.clear();
        routeNodes.add(sNode);
        routeNodes.add(eNode);
        // This only logs a message. The route-plan request below is still sent even when the
        // engine has not finished initializing.
        if (!hasInitSuccess) {
            Log.e("dr", "还未初始化!");
        }
        // The handler is bound to the main looper, so the toasts and startActivity calls in it run
        // on the UI thread.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                routeNodes,
                1,
                null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_START:
                                Log.e("dr", "算路开始");
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_SUCCESS:
                                Log.e("dr", "算路成功");
                                // 算路成功
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED:
                                // 算路失败
                                UtilToast.show("算路失败");
                                break;
                            // Starts DemoGuideActivity with all four coordinates as strings, a
                            // fixed start label and the end name, plus the start node stored under
                            // ROUTE_PLAN_NODE.
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI:
                                Log.e("dr", "算路成功准备进入导航");
                                Intent intent = new Intent(GoodsDetailsActivity.this, DemoGuideActivity.class);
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
                                Toast.makeText(getApplicationContext(), "算路成功准备进入导航", Toast.LENGTH_SHORT).show();
                                // 跳转至诱导页面
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


    /**
     * Bundle key shared with the guide screen for the serialized start node.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Folder name under the external storage root. It is used both when the navigation engine is
     * initialized and when TTS is initialized.
     */
    private static final String APP_FOLDER_NAME = "qisen_BNSDK";
    private String mSDCardPath = null;

    /**
     * 内部TTS播报状态回传handler
     */
    private Handler ttsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            Log.e("BNSDKDemo", "ttsHandler.msg.what=" + type);
        }
    };
    private static final int authBaseRequestCode = 1;
    /**
     * Becomes true only in the initSuccess callback. routeplanToNavi reads it just to log a
     * message.
     */
    private boolean hasInitSuccess = false;


    /**
     * Checks each permission in authBaseArr in turn and returns false at the first one not
     * granted. It returns true only when both storage writing and fine location are granted.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };


    /**
     * Returns false only when storage is not mounted or the folder cannot be created. An existing folder is
     * accepted as it is.
     */
    private boolean initDirs() {
        // Stored in a field for initNavi, which runs only when this method returns true.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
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
        // Returns the storage root only when the state is MEDIA_MOUNTED. Any other state, such as
        // a read-only mount, gives null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * The engine is initialized with the storage path and folder that initDirs prepared. Auth
     * status 0 is logged as success. initSuccess sets the flag and then starts TTS, while a failed
     * init is only logged.
     */
    private void initNavi() {
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        String result;
                        if (0 == status) {
                            result = "key校验成功!";
                        } else {
                            result = "key校验失败, " + msg;
                        }
                        Log.e("ssss", result);
                    }

                    public void initStart() {
                        Log.e("ssss", "百度导航引擎初始化开始");
                    }

                    public void initSuccess() {
                        Log.e("ssss", "百度导航引擎初始化成功");
                        hasInitSuccess = true;
                        initTTS();
                    }

                    public void initFailed(int errCode) {
                        Log.e("ssss", "百度导航引擎初始化失败");
                    }
                }
        );
    }

    /**
     * 内部TTS播报状态回调接口
     */
    private IBNTTSManager.IOnTTSPlayStateChangedListener ttsCallback = new IBNTTSManager.IOnTTSPlayStateChangedListener() {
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
    };


    /**
     * Called only from initSuccess, so TTS is set up after the navigation engine is ready. The
     * storage path is looked up again through getSdcardDir rather than read from mSDCardPath.
     */
    private void initTTS() {
        // 使用内置TTS
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(),
                getSdcardDir(), APP_FOLDER_NAME, NormalUtils.getTTSAppID());

        // 注册内置TTS状态回调
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(ttsCallback);

        // 注册内置TTS消息回调
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(ttsHandler);
    }



    /**
     * A non-static inner class, so each listener belongs to one activity instance. Only one
     * listener is held at a time, in the static field below.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh();
    }
    public static RefreshListener refreshListener;

}
