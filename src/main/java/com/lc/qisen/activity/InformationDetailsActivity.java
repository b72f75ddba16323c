/*
 * Shows one posted information item loaded from the server. The viewer can follow the poster, call
 * or message a counterpart, take the order, or open the poster's store. onCreate sets up the
 * picture list and the two-column goods grid, reads the "uid" and "id" extras from the launching
 * intent and runs the details request. Its success callback fills the views and sets the shared
 * fields userid, phone, user_name and follow. The click handler acts on those fields, so follow,
 * chat, call, store and order-taking all target the counterpart that the details response chose.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.PictureDescriptionAdapter;
import com.lc.qisen.adapter.ShopGoodsAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.conn.PostIndexDetails;
import com.lc.qisen.conn.PostIndexFollow;
import com.lc.qisen.conn.PostIndexOrderTaking;
import com.lc.qisen.dialog.CallPhoneDialog;
import com.lc.qisen.dialog.TuorenBanshiJiedanDialog;
import com.lc.qisen.fragment.FriendFragment;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class InformationDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.tv_time)
    private TextView tv_time;
    @BoundView(R.id.tv_category)
    private TextView tv_category;
    @BoundView(R.id.tv_con)
    private TextView tv_con;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.tv_name)
    private TextView tv_name;
    @BoundView(R.id.tv_kongxian)
    private TextView tv_kongxian;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    @BoundView(R.id.ll_address)
    private LinearLayout ll_address;
    @BoundView(R.id.image)
    private SimpleDraweeView image;
    @BoundView(R.id.tv_deal_address)
    private TextView tv_deal_address;
    /**
     * Picture URLs for adapter. The details callback appends to this same instance, so the adapter
     * must stay bound to it.
     */
    private List<String> list = new ArrayList<>();
    private PictureDescriptionAdapter adapter;

    @BoundView(R.id.recycler_goods)
    private RecyclerView recycler_goods;
    private ShopGoodsAdapter goodsAdapter;
    /**
     * Goods backing goodsAdapter. Filled only when the poster's identity is "2" and the response
     * carries goods.
     */
    private List<GoodsBean> goodlist = new ArrayList();
    @BoundView(isClick = true, value = R.id.tv_follow)
    private TextView tv_follow;

    @BoundView(isClick = true, value = R.id.tv_follow2)
    private TextView tv_follow2;

    @BoundView(isClick = true, value = R.id.ll_phone)
    private LinearLayout ll_phone;

    @BoundView(isClick = true, value = R.id.ll_letter)
    private LinearLayout LL_letter;

    @BoundView(isClick = true, value = R.id.ll_receipt)
    private LinearLayout ll_receipt;

    @BoundView(R.id.tv_receipt_name)
    private TextView tv_receipt_name;

    @BoundView(R.id.tv_receipt_phone)
    private TextView tv_receipt_phone;

    @BoundView(R.id.iv_receipt)
    private SimpleDraweeView iv_receipt;

    @BoundView(R.id.ll_manglu)
    private LinearLayout ll_manglu;

    @BoundView(R.id.ll_goods)
    private LinearLayout ll_goods;

    @BoundView(isClick = true, value = R.id.ll_goods_all)
    private LinearLayout ll_goods_all;

    @BoundView(R.id.view_goods_all)
    private View view_goods_all;
    /**
     * Full details response, kept so the order-taking dialog can read its jdtsy text later.
     */
    private PostIndexDetails.Info mInfo;
    String type_flag = "2";

    /**
     * Counterpart id for follow, chat, store and order-taking calls. The details callback sets it
     * to the poster, or to the order taker when the viewer is the poster.
     */
    private String userid = "";
    private String phone = "";
    private String user_name = "";
    /**
     * Follow state that is sent as the request type. "1" means tv_follow is shown and "2" means
     * tv_follow2 is shown.
     */
    private String follow = "1";

    /**
     * Viewer id from the "uid" extra. The details callback compares it with the poster id to pick
     * the owner layout.
     */
    private String uid = "";

    @BoundView(R.id.ll_bottom)
    private LinearLayout ll_bottom;

    @BoundView(R.id.ll_Receipt)
    private LinearLayout ll_Receipt;

    @BoundView(isClick = true, value = R.id.tv_receipt)
    private TextView tv_receipt;

    @BoundView(R.id.tv_money)
    private TextView tv_money;

    /**
     * Follow/unfollow request. onClick fills type and cid before each execute.
     */
    private PostIndexFollow postIndexFollow = new PostIndexFollow("", "", new AsyCallBack() {
        @Override
        public void onStart(int what) throws Exception {
            super.onStart(what);
            if (follow.equals("2")) {
                tv_follow2.setVisibility(View.GONE);
                tv_follow.setVisibility(View.VISIBLE);
                follow = "1";
            } else {
                tv_follow2.setVisibility(View.VISIBLE);
                tv_follow.setVisibility(View.GONE);
                follow = "2";
            }

            if (FriendFragment.refreshListener != null) {
                FriendFragment.refreshListener.setRefresh();
            }


        }
    });

    private PostIndexDetails postIndexDetails = new PostIndexDetails(new AsyCallBack<PostIndexDetails.Info>() {
        @Override
        public void onSuccess(String toast, int what, PostIndexDetails.Info info) throws Exception {
            super.onSuccess(toast, what, info);

            // Kept so the order-taking dialog can read jdtsy. userid and user_name start as the
            // poster here and may be replaced below.
            mInfo = info;
            userid = info.user_id;
            user_name = info.user_name;

            // Viewer is the poster: both follow buttons are hidden. For any state other than "1",
            // the bottom bar shows the taken text, and the order taker becomes the counterpart.
            if (uid.equals(info.user_id)) {
                ll_bottom.setVisibility(View.GONE);
                ll_Receipt.setVisibility(View.GONE);
                tv_follow2.setVisibility(View.INVISIBLE);
                tv_follow.setVisibility(View.INVISIBLE);
                if (info.state.equals("1")) {
                    ll_receipt.setVisibility(View.VISIBLE);
                } else {
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_Receipt.setVisibility(View.VISIBLE);
                    tv_receipt.setText("已被接单");


                    // Type "2" shows the stored money and the receipt row. Any other type shows
                    // 0.00 and hides the row.
                    if (info.type.equals("2")) {
                        tv_money.setText(info.money);
                        ll_receipt.setVisibility(View.VISIBLE);
                    } else {
                        tv_money.setText("0.00");
                        ll_receipt.setVisibility(View.GONE);
                    }

                    // Replaces the poster with the order taker's name, id and phone, so call and
                    // chat reach the taker.
                    if (uid.equals(info.user_id)) {
                        tv_receipt_name.setText("接单人：" + info.indent_name);
                        tv_receipt_phone.setText("电话：" + info.indent_phone);
                        user_name = info.indent_name;
                        userid = info.indent_id;
                        phone = info.indent_phone;
                    }
                }
            } else {
                // Another user is viewing: the poster is the counterpart, using the response's
                // phone.
                userid = info.user_id;
                phone = info.phone;
                user_name = info.user_name;

                if (info.state.equals("1")) {
                    ll_receipt.setVisibility(View.VISIBLE);
                } else {
                    ll_receipt.setVisibility(View.VISIBLE);
                    tv_receipt.setText("已被接单");
                }

                // This runs after the state check, so for any type other than "2" it hides the
                // receipt row again, whatever the state.
                if (info.type.equals("2")) {
                    tv_money.setText(info.money);
                    ll_receipt.setVisibility(View.VISIBLE);
                } else {
                    tv_money.setText("0.00");
                    ll_receipt.setVisibility(View.GONE);
                }

                // is_guan seeds the follow state that the next follow click sends.
                follow = info.is_guan;
                if (follow.equals("1")) {
                    tv_follow2.setVisibility(View.GONE);
                    tv_follow.setVisibility(View.VISIBLE);
                } else {
                    tv_follow2.setVisibility(View.VISIBLE);
                    tv_follow.setVisibility(View.GONE);
                }

            }
            image.setImageURI(info.user_avatar);
            tv_name.setText(info.user_name);

            // A user_state other than "1" or "2" leaves tv_kongxian and ll_manglu as the layout
            // defines them.
            if (info.user_state.equals("1")) {
                tv_kongxian.setText(" ● 空闲");
                tv_kongxian.setTextColor(Color.parseColor("#1bb434"));
                tv_kongxian.setVisibility(View.VISIBLE);
                ll_manglu.setVisibility(View.GONE);
            } else if (info.user_state.equals("2")) {
                tv_kongxian.setText(" ● 忙碌");
                tv_kongxian.setTextColor(Color.parseColor("#e54240"));
                tv_kongxian.setVisibility(View.VISIBLE);
                ll_manglu.setVisibility(View.GONE);
            }

            // An empty shop address hides the whole address row.
            if (info.shop_address.equals("")) {
                ll_address.setVisibility(View.GONE);
            } else {
                ll_address.setVisibility(View.VISIBLE);
                tv_address.setText(info.shop_address);
            }
            tv_time.setText("发布于" + info.create_time);
            tv_category.setText("类别：" + info.title);
            tv_con.setText(info.content);

            // Appends to the list the adapter already holds, then redraws it.
            list.addAll(info.picList);
            adapter.notifyDataSetChanged();

            tv_deal_address.setText("交易地点：" + info.address);

            // Identity "2" shows the goods section and the store link. An empty goods list hides
            // only the grid.
            if (info.identity.equals("2")) {
                ll_goods.setVisibility(View.VISIBLE);
                ll_goods_all.setVisibility(View.VISIBLE);
                view_goods_all.setVisibility(View.VISIBLE);
                if(info.goodsBeanList.size()==0){
                    tv_deal_address.setVisibility(View.VISIBLE);
                    recycler_goods.setVisibility(View.GONE);
                }else{
                    goodlist.addAll(info.goodsBeanList);
                    goodsAdapter.notifyDataSetChanged();

                    ll_goods.setVisibility(View.VISIBLE);
                    view_goods_all.setVisibility(View.VISIBLE);
                }
            } else {
                ll_goods.setVisibility(View.GONE);
                ll_goods_all.setVisibility(View.GONE);
                view_goods_all.setVisibility(View.GONE);
            }

            // The deal address is shown in every case.
            tv_deal_address.setVisibility(View.VISIBLE);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_details);
        this.setTitleName("信息详情");
        // Pictures go in a vertical list and goods in a two-column grid, each bound to its own
        // backing list.
        adapter = new PictureDescriptionAdapter(this.context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        goodsAdapter = new ShopGoodsAdapter(context, goodlist);
        GridLayoutManager manager2 = new GridLayoutManager(context, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_goods.setLayoutManager(manager2);
        recycler_goods.setAdapter(goodsAdapter);

        // uid must be set before execute, because the success callback compares it with the poster
        // id. The "id" extra names the information item.
        uid = getIntent().getStringExtra("uid");
        postIndexDetails.user_id = uid;
        postIndexDetails.info_id = getIntent().getStringExtra("id");
        postIndexDetails.execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow:
            case R.id.tv_follow2:
                // An empty stored user id means not logged in. The login screen opens with
                // type_flay "1" and this screen closes.
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay", "1"));
                    finish();
                } else if (BaseApplication.basePreferences.readUserId().equals(userid)) {
                    UtilToast.show("不能关注自己");
                } else {
                    // The current follow value is sent as the type. onStart then flips it and
                    // swaps the buttons.
                    postIndexFollow.type = follow;
                    postIndexFollow.cid = userid;
                    postIndexFollow.execute();
                }
                break;

            case R.id.ll_letter:
                // Unlike the follow branch, sending the user to login keeps this screen open.
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay", "1"));
                } else {
                    if (BaseApplication.basePreferences.readUserId().equals(userid)) {
                        UtilToast.show("不能私信自己");
                    } else {
                        goChat();
                    }
                }
                break;

            case R.id.ll_phone:
                // phone stays empty until the details load, or when the response's phone is empty.
                if (phone.equals("")) {
                    UtilToast.show("暂无商家电话");
                } else {
                    new CallPhoneDialog(context, phone).show();
                }
                break;

            case R.id.tv_receipt:
                // Whether the item is already taken is read from the button's own text, which the
                // details callback sets.
                if (tv_receipt.getText().toString().equals("已被接单")) {
                    UtilToast.show("该信息已被接单");
                } else {
                    TuorenBanshiJiedanDialog tuorenBanshiJiedanDialog = new TuorenBanshiJiedanDialog(context,mInfo.jdtsy, new TuorenBanshiJiedanDialog.ClickListener() {
                        @Override
                        public void onSure() {
                            // Posts the item id from the intent and the counterpart id. Success
                            // closes the screen, and onEnd shows the server's toast text.
                            new PostIndexOrderTaking(getIntent().getStringExtra("id"), userid, new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int what, Object o) throws Exception {
                                    super.onSuccess(toast, what, o);
                                    finish();
                                }

                                @Override
                                public void onEnd(String toast, int what) throws Exception {
                                    super.onEnd(toast, what);
                                    UtilToast.show(toast);
                                }
                            }).execute();
                        }
                    });
                    tuorenBanshiJiedanDialog.show();
                }
                break;

            case R.id.ll_goods_all:
                // Opens the store with the counterpart id, which is the poster for other viewers.
                startActivity(new Intent(context, StoreDetailsActivity.class).putExtra("id", userid));
                break;
        }
    }

    /**
     * Opens a RongIM private chat with the counterpart, titled with user_name.
     */
    private void goChat() {
        RongIM.getInstance().startPrivateChat(InformationDetailsActivity.this, userid, user_name);
    }
}
