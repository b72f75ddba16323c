/*
 * Shows the signed-in user's profile page. When the activity is created, a PostMineIndex request
 * is sent with the stored user id, and its success callback fills in the avatar, name, level bar,
 * order badges and the idle/busy panels. The callback also stores the links and flags that later
 * clicks read. Each click on a bound view goes through onClick by id and usually opens another
 * screen, passing the user id or a type string. A static refreshListener re-sends the same
 * request, and a tip popup shown after the first load is dismissed by a Handler five seconds
 * later.
 */
package com.lc.qisen.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.AboutUsActivity;
import com.lc.qisen.activity.ApplicationDonationActivity;
import com.lc.qisen.activity.CharityDonationActivity;
import com.lc.qisen.activity.GrowthRecordActivity;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.MyDataActivity;
import com.lc.qisen.activity.MyDonationActivity;
import com.lc.qisen.activity.MyOrderActivity;
import com.lc.qisen.activity.MyPtReleaseActivity;
import com.lc.qisen.activity.MyReleaseActivity;
import com.lc.qisen.activity.MyWalletActivity;
import com.lc.qisen.activity.PayGuaranteeActivity;
import com.lc.qisen.activity.PersonalHomepageActivity;
import com.lc.qisen.activity.PrizeRecordActivity;
import com.lc.qisen.activity.ReputationEvaluationActivity;
import com.lc.qisen.activity.SettingActivity;
import com.lc.qisen.activity.WebActivity;
import com.lc.qisen.activity.WoDeFuWuActivity;
import com.lc.qisen.base.BaseFragment;
import com.lc.qisen.conn.PostMineEditInfo;
import com.lc.qisen.conn.PostMineIndex;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.utils.ViewUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each view bound with isClick has a matching case in onClick below; views bound without it
     * are only written to.
     */
    @BoundView(isClick = true, value = R.id.iv_sz)
    private LinearLayout iv_sz;

    @BoundView(R.id.image)
    private SimpleDraweeView image;
    @BoundView(R.id.tv_name)
    private TextView tvName;
    /**
     * Exactly one of llKongXian and llManglu is visible at a time: state "1" shows llKongXian, and
     * any other value shows llManglu.
     */
    @BoundView(R.id.ll_kongxian)
    private LinearLayout llKongXian;
    @BoundView(R.id.tv_wc)
    private TextView tvWc;
    @BoundView(R.id.tv_tk)
    private TextView tvTk;
    @BoundView(R.id.tv_dz)
    private TextView tvDz;
    @BoundView(R.id.tv_jx)
    private TextView tvJx;
    /**
     * In each of these four order rows, the child at index 1 is cast to LinearLayout and used as a
     * count badge, so the layout must keep that child there.
     */
    @BoundView(isClick = true, value = R.id.rl_wc)
    private RelativeLayout rlWc;
    @BoundView(isClick = true, value = R.id.rl_tk)
    private RelativeLayout rlTk;
    @BoundView(isClick = true, value = R.id.rl_dz)
    private RelativeLayout rlDz;
    @BoundView(isClick = true, value = R.id.rl_jx)
    private RelativeLayout rlJx;
    @BoundView(isClick = true, value = R.id.ll_pt)
    private LinearLayout ll_pt;
    @BoundView(isClick = true, value = R.id.ll_tr)
    private LinearLayout llTr;
    @BoundView(isClick = true, value = R.id.ll_tr11)
    private LinearLayout ll_tr11;
    @BoundView(isClick = true, value = R.id.ll_yhxy)
    private LinearLayout ll_yhxy;
    @BoundView(isClick = true, value = R.id.ll_dp)
    private LinearLayout llDp;
    @BoundView(isClick = true, value = R.id.ll_xinyu)
    private LinearLayout ll_xinyu;
    @BoundView(isClick = true, value = R.id.ll_cx)
    private LinearLayout llCx;
    @BoundView(isClick = true, value = R.id.ll_sh)
    private LinearLayout llSh;
    @BoundView(isClick = true, value = R.id.ll_order)
    private LinearLayout ll_order;
    @BoundView(isClick = true, value = R.id.ll_yinsi)
    private LinearLayout ll_yinsi;
    @BoundView(isClick = true, value = R.id.ll_qb)
    private LinearLayout llQb;
    @BoundView(isClick = true, value = R.id.ll_hj)
    private LinearLayout llHj;
    @BoundView(isClick = true, value = R.id.ll_cl)
    private LinearLayout llCl;
    @BoundView(isClick = true, value = R.id.ll_jz)
    private LinearLayout llJz;
    @BoundView(isClick = true, value = R.id.ll_gy)
    private LinearLayout llGy;
    @BoundView(isClick = true, value = R.id.ll_my_service)
    private LinearLayout llMyService;
    @BoundView(isClick = true, value = R.id.ll_changzhang)
    private LinearLayout ll_changzhang;
    @BoundView(isClick = true, value = R.id.ll_status)
    private LinearLayout ll_status;

    @BoundView(isClick = true, value = R.id.ll_my_data)
    private LinearLayout ll_my_data;

    @BoundView(R.id.tv_num)
    private TextView tv_num;
    @BoundView(R.id.tv_tsy)
    private TextView tv_tsy;

    @BoundView(R.id.ll_manglu)
    private LinearLayout llManglu;
    /**
     * Null until the first successful load, so an ll_status click before then does nothing; after
     * that it holds the server value or the last confirmed toggle.
     */
    public String state;//1空闲中，2忙碌中

    @BoundView(R.id.tv_progress)
    TextView tv_progress;
    @BoundView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @BoundView(R.id.v_progress_bg)
    View v_progress_bg;
    int right;


    /**
     * Link strings from the profile response; while either is empty, its ll_cx or ll_sh click
     * shows a toast instead of opening WebActivity.
     */
    private String cxgl="";
    private String shgl="";
    /**
     * Only the value "2" enables the ll_tr and ll_jz entries; any other value, including the
     * initial empty string, shows a toast.
     */
    private String is_contribute="";
    /**
     * Limits the tip popup to the first successful load of this fragment instance; later refreshes
     * skip it.
     */
    private boolean isFirst=true;

  @Override
    protected int layoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The user id is read at call time, not cached, so a re-run after a login change sends the
        // current id.
        postMineIndex.user_id = BaseApplication.basePreferences.readUserId();
        postMineIndex.execute();
        // The same listener is kept in both the static field and ownRefreshListener, so
        // onDestroyView can tell whether the static field still points at this fragment's
        // listener.
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                postMineIndex.user_id = BaseApplication.basePreferences.readUserId();
                postMineIndex.execute();
            }
        };
    }

    private RefreshListener ownRefreshListener;

    @Override
    public void onDestroyView() {
        // Drops the pending five-second dismiss message so it cannot fire after the view is gone;
        // the popup is closed right away instead.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Another instance may have replaced the static listener since; only this fragment's own
        // listener is cleared, leaving a newer one in place.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
        super.onDestroyView();
    }

    private PopupWindow popupWindow;
    /**
     * Each call inflates a new popup and overwrites popupWindow, so the handler and onDestroyView
     * only ever dismiss the latest one.
     */
    private void showPop(String msg) {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_my_tsy, null);
        TextView textView=popView.findViewById(R.id.tv);
        textView.setText(msg);
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        // showAsDropDown(View anchor, int xoff, int yoff, int gravity)
        popupWindow.showAsDropDown(ll_my_data, 0, 0, Gravity.BOTTOM);
        popupWindow.update();
        // 5s后自动消失
        handler.sendEmptyMessageDelayed(0, 5000);
    }
    /**
     * Created with no Looper argument, so it uses the Looper of the thread that builds the
     * fragment, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };
    /**
     * Request code 1 identifies the result; below API 23 nothing is requested, because those
     * versions grant permissions at install time.
     */
    private void requestPermissionsForM(ArrayList<String> per) {
        // android 6.0 以上动态请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(per.toArray(new String[per.size()]), 1);
        }
    }
    /**
     * A non-static inner class, so each instance holds a reference to its enclosing fragment; the
     * static field keeps that fragment reachable until onDestroyView clears it.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh();
    }
    public static RefreshListener refreshListener;


    /**
     * Both are set on each load; contribute "1" sends an ll_jz click to
     * ApplicationDonationActivity, and any other value sends it to MyDonationActivity.
     */
    public String car;
    public String contribute;

    private PostMineIndex postMineIndex = new PostMineIndex(new AsyCallBack<PostMineIndex.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMineIndex.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (isFirst){

                // The popup text comes from info.tsy; it is shown before the other fields are
                // applied.
                showPop(info.tsy);
                isFirst=false;
            }

            tv_tsy.setText(info.hy_day);
            cxgl = info.cxgl;
            shgl = info.shgl;
            is_contribute = info.is_contribute;
            image.setImageURI(info.avatar);
            state = info.state;
            contribute = info.contribute;
            if (info.state.equals("1")) {
                llManglu.setVisibility(View.GONE);
                llKongXian.setVisibility(View.VISIBLE);
            } else {
                llManglu.setVisibility(View.VISIBLE);
                llKongXian.setVisibility(View.GONE);
            }

            // Appending "" makes grade a String, so the text is set directly whatever grade's type
            // is.
            tv_progress.setText(info.grade + "");
            // xiaoshu is the filled share of the bar: for d = 0.5 and a background width of 600
            // px, rl_progress becomes 300 px wide. At 0.13 or below, the layout width is left
            // unchanged.
            Double d = Double.parseDouble(info.xiaoshu);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_progress.getLayoutParams();
            if (d > 0.13) {
                // The width is applied inside the callback, using the width that
                // ViewUtil.getViewWidth passes for v_progress_bg; params and d are captured from
                // this load.
                ViewUtil.getViewWidth(v_progress_bg, new ViewUtil.OnViewListener() {
                    @Override
                    public void onView(int width, int height) {
                        params.width = (int) (width * d);
                        rl_progress.setLayoutParams(params);
                    }
                });
            }
            car = info.car;
            tvName.setText(info.name);
            // Each count maps to the row that opens the matching order list: dCount1 to rlDz (type
            // "1"), dCount2 to rlJx ("2"), dCount3 to rlWc ("3") and dCount4 to rlTk ("4"). A
            // count of "0" hides the badge with INVISIBLE, which keeps its space in the row.
            if (info.dCount1.equals("0")) {
                ((LinearLayout) rlDz.getChildAt(1)).setVisibility(View.INVISIBLE);
            } else {

                ((LinearLayout) rlDz.getChildAt(1)).setVisibility(View.VISIBLE);
                tvDz.setText( info.dCount1);
            }
            if (info.dCount2.equals("0")) {
                ((LinearLayout) rlJx.getChildAt(1)).setVisibility(View.INVISIBLE);
            } else {

                ((LinearLayout) rlJx.getChildAt(1)).setVisibility(View.VISIBLE);
                tvJx.setText(info.dCount2);
            }
            if (info.dCount3.equals("0")) {
                ((LinearLayout) rlWc.getChildAt(1)).setVisibility(View.INVISIBLE);
            } else {

                ((LinearLayout) rlWc.getChildAt(1)).setVisibility(View.VISIBLE);
                tvWc.setText(info.dCount3);
            }
            if (info.dCount4.equals("0")) {
                ((LinearLayout) rlTk.getChildAt(1)).setVisibility(View.INVISIBLE);
            } else {

                ((LinearLayout) rlTk.getChildAt(1)).setVisibility(View.VISIBLE);
                tvTk.setText(info.dCount4);
            }
        }
    });

    @Override
    public void onClick(View view) {
        // Every case starts a screen or shows a toast; ll_status is the only case that sends a
        // request from here.
        switch (view.getId()) {
            case R.id.iv_sz: {
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            }
            case R.id.rl_wc: {
                // MyOrderActivity receives its list filter as a string extra "type": "1" to "4"
                // for the rows and "all" for ll_order.
                startActivity(new Intent(getContext(), MyOrderActivity.class).putExtra("type", "3"));
                break;
            }
            case R.id.ll_my_data: {
                startActivity(new Intent(getContext(), MyDataActivity.class));
                break;
            }
            case R.id.rl_tk: {
                startActivity(new Intent(getContext(), MyOrderActivity.class).putExtra("type", "4"));
                break;
            }
            case R.id.rl_dz: {
                startActivity(new Intent(getContext(),MyOrderActivity.class).putExtra("type", "1"));
                break;
            }
            case R.id.rl_jx: {
                startActivity(new Intent(getContext(), MyOrderActivity.class).putExtra("type", "2"));
                break;
            }
            case R.id.ll_pt: {
                // ll_pt and ll_tr11 pass the stored user id under "id"; ll_yhxy passes it under
                // "user_id" instead.
                startActivity(new Intent(getContext(), MyPtReleaseActivity.class).putExtra("id", (BaseApplication.basePreferences.readUserId())));
                break;
            }
            case R.id.ll_tr11: {
                startActivity(new Intent(getContext(), MyReleaseActivity.class).putExtra("id", (BaseApplication.basePreferences.readUserId())));
                break;
            }
            case R.id.ll_xinyu: {
                startActivity(new Intent(getContext(), ReputationEvaluationActivity.class).putExtra("type","all"));
                break;
            }
            case R.id.ll_cx: {
                // Returning here has the same effect as break, since nothing follows the switch.
                if (cxgl.equals("")) {
                    UtilToast.show("暂无此功能");
                    return;
                }
                startActivity(new Intent(getContext(), WebActivity.class).putExtra("type", "2").putExtra("linkurl", cxgl));
                break;
            }
            case R.id.ll_dp: {
                // The ll_dp entry opens LoginActivity with type_flay "2" rather than a shop screen
                // of its own.
                startActivity(new Intent(getContext(), LoginActivity.class).putExtra("type_flay","2"));
                break;
            }
            case R.id.ll_sh: {
                if (shgl.equals("")) {
                    UtilToast.show("暂无此功能");
                    return;
                }
                startActivity(new Intent(getContext(), WebActivity.class).putExtra("type", "3").putExtra("linkurl", shgl));
                break;
            }
            case R.id.ll_qb: {
                startActivity(new Intent(getContext(), MyWalletActivity.class).putExtra("uid","user"));
                break;
            }
            case R.id.ll_gy: {
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            }
            case R.id.ll_yinsi: {
                startActivity(new Intent(getContext(), PayGuaranteeActivity.class).putExtra("type_flay","2"));
                break;
            }
            case R.id.ll_yhxy: {
                startActivity(new Intent(getContext(), PersonalHomepageActivity.class).putExtra("user_id", (BaseApplication.basePreferences.readUserId())));
                break;
            }
            case R.id.ll_tr: {
                // When is_contribute is not "2", the click only shows a toast.
                if (is_contribute.equals("2")) {
                    startActivity(new Intent(getContext(), CharityDonationActivity.class));
                } else {
                    UtilToast.show("此功能暂未开放");
                }
                break;
            }
            case R.id.ll_jz: {
                // Only when is_contribute is "2" is contribute read, to pick between the
                // application screen and the donation list.
                if (is_contribute.equals("2")) {
                    //判断是否申请过
                    if (contribute.equals("1")) {
                        startActivity(new Intent(getContext(), ApplicationDonationActivity.class));
                    } else {
                        startActivity(new Intent(getContext(), MyDonationActivity.class));
                    }
                } else {
                    UtilToast.show("此功能暂未开放");
                }
                break;
            }
            case R.id.ll_cl: {
                UtilToast.show("此功能暂未开放");
                break;
            }

            case R.id.ll_hj: {
                startActivity(new Intent(getContext(), PrizeRecordActivity.class).putExtra("type", "1").putExtra("id", (BaseApplication.basePreferences.readUserId())));
                break;
            }
            case R.id.ll_order: {
                startActivity(new Intent(getContext(), MyOrderActivity.class).putExtra("type", "all"));
                break;
            }
            case R.id.ll_my_service: {
                // Opened through the activity's own static open helper with an empty string
                // argument.
                WoDeFuWuActivity.open(getContext(), "");
                break;
            }
            case R.id.ll_changzhang: {
                startActivity(new Intent(getContext(), GrowthRecordActivity.class).putExtra("type","user").putExtra("id",BaseApplication.basePreferences.readUserId()));
                break;
            }
            case R.id.ll_status: {
                // The new value is sent, and state and the views change only in onSuccess.
                if (state == null) {
                    break;
                }
                // The toggle flips "1" to "2"; every other value, not only "2", becomes "1".
                final String newState;
                if (state.equals("1")) {
                    newState = "2";
                } else {
                    newState = "1";
                }
                new PostMineEditInfo("state", newState, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        // Until this callback runs, state keeps its old value, so several quick
                        // taps each send the same newState.
                        state = newState;
                        if (state.equals("1")) {
                            llManglu.setVisibility(View.GONE);
                            llKongXian.setVisibility(View.VISIBLE);
                        } else {
                            llManglu.setVisibility(View.VISIBLE);
                            llKongXian.setVisibility(View.GONE);
                        }
                    }
                }).execute();
                break;
            }
        }
    }

}
