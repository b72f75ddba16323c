/*
 * Runs a shop owner's workbench: it loads a shop summary from PostShopIndex and fills in the
 * header, order counts, monthly figures, busy/idle status and a progress bar. Most taps open
 * another screen, often passing the stored shop id. The status tap sends the opposite state
 * through PostMineEditInfo2 and flips the views only when that call succeeds. The back tap clears
 * the stored shop id, closes ShangFamilyActivity and tells HomeFragment to refresh its token.
 * Other code can reload the summary or replace the avatar through the static refreshListener.
 */
package com.lc.qisen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.DataStatisticsActivity;
import com.lc.qisen.activity.GoodsAdministrationActivity;
import com.lc.qisen.activity.GrowthRecordActivity;
import com.lc.qisen.activity.InformationDeliveryActivity;
import com.lc.qisen.activity.MyPtReleaseActivity;
import com.lc.qisen.activity.MyReleaseActivity;
import com.lc.qisen.activity.MyWalletActivity;
import com.lc.qisen.activity.OrderFlowActivity;
import com.lc.qisen.activity.PersonalStoresActivity;
import com.lc.qisen.activity.PrizeRecordActivity;
import com.lc.qisen.activity.ShangFamilyActivity;
import com.lc.qisen.activity.ShopOrderActivity;
import com.lc.qisen.activity.TodayOrderActivity;
import com.lc.qisen.activity.WebActivity;
import com.lc.qisen.base.BaseFragment;
import com.lc.qisen.conn.PostMineEditInfo2;
import com.lc.qisen.conn.PostShopIndex;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.MYProgressBar;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台界面
 */
public class WorkbenchFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int layoutId() {
        return R.layout.fragment_work;
    }

    @BoundView(R.id.tv_today_count)
    private TextView tv_today_count;//今日订单
    @BoundView(R.id.tv_month_count)
    private TextView tv_month_count;//累计订单
    @BoundView(R.id.tv_money)
    private TextView tv_money;
    @BoundView(R.id.tv_dfh)
    private TextView tv_dfh;//待发货
    @BoundView(R.id.tv_dfk)
    private TextView tv_dfk;//待付款
    @BoundView(R.id.tv_shop_name)
    private TextView tv_shop_name;//商家名称
    @BoundView(R.id.image)
    private SimpleDraweeView image;//商家头像
    @BoundView(R.id.tv_name)
    private TextView tv_name;//姓名

    /**
     * Tapping the progress bar opens GrowthRecordActivity for the current shop.
     */
    @BoundView(isClick = true, value = R.id.myProgressBar)
    private MYProgressBar myProgressBar;
    @BoundView(R.id.ll_manglu)
    private LinearLayout ll_manglu;
    @BoundView(R.id.tv_kongxian)
    private TextView tv_kongxian;
    @BoundView(isClick = true, value = R.id.ll_status)
    private LinearLayout ll_status;
    @BoundView(isClick = true, value = R.id.ll_dfk)
    private LinearLayout ll_dfk;
    @BoundView(isClick = true, value = R.id.ll_today)
    private LinearLayout ll_today;
    @BoundView(isClick = true, value = R.id.ll_flow)
    private LinearLayout ll_flow;
    @BoundView(isClick = true, value = R.id.ll_dd)
    private LinearLayout ll_dd;
    @BoundView(isClick = true, value = R.id.ll_dfh)
    private LinearLayout ll_dfh;
    @BoundView(isClick = true, value = R.id.ll_back)
    private LinearLayout ll_back;
    @BoundView(isClick = true, value = R.id.ll_gl)
    private LinearLayout ll_gl;
    @BoundView(isClick = true, value = R.id.ll_dp)
    private LinearLayout ll_dp;
    @BoundView(isClick = true, value = R.id.ll_pt)
    private LinearLayout ll_pt;
    @BoundView(isClick = true, value = R.id.ll_tr11)
    private LinearLayout ll_tr11;
    @BoundView(isClick = true, value = R.id.ll_fb)
    private LinearLayout ll_fb;
    @BoundView(isClick = true, value = R.id.ll_wdfb)
    private LinearLayout ll_wdfb;
    @BoundView(isClick = true, value = R.id.ll_jl)
    private LinearLayout ll_jl;
    @BoundView(isClick = true, value = R.id.ll_qb)
    private LinearLayout ll_qb;
    @BoundView(isClick = true, value = R.id.ll_tj)
    private LinearLayout ll_tj;
    @BoundView(isClick = true, value = R.id.ll_bm)
    private LinearLayout ll_bm;
    @BoundView(isClick = true, value = R.id.ll_by)
    private LinearLayout ll_by;
    /**
     * Holds the shop status from the last response: "1" shows tv_kongxian and hides ll_manglu, and
     * any other value does the opposite. It is null until the first response.
     */
    private String state;
    private String avatar;
    /**
     * Holds the link for the ll_bm entry; an empty string, the starting value, makes that tap show
     * a toast and open nothing.
     */
    private String bmxx = "";
    private int grade = 0;
    private List<Integer> level = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads the summary once when the fragment's activity is created.
        postShopIndex.execute();//进入工作台
        // Publishes a listener through the static field and keeps a private copy, so onDestroy
        // clears the field only if it has not been replaced since.
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                postShopIndex.execute();//进入工作台
            }
            @Override
            public void setImg(String img) {
                // Makes the avatar URI by putting a fixed base in front of the given path, whereas
                // onSuccess sets info.avatar as it comes.
                image.setImageURI("https://images.example/" + img);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike SeeFragment, this check runs in onDestroy, so the static field keeps the listener
        // while only the view is torn down.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The shop id is cleared before the activity closes and before HomeFragment is
                // told, so anything reading it afterward sees no current shop.
                BaseApplication.basePreferences.saveShopId("");
                BaseApplication.INSTANCE.finishActivity(ShangFamilyActivity.class);
                // HomeFragment is notified only if one has registered a listener.
                if (HomeFragment.refreshListener != null) {
                    HomeFragment.refreshListener.setToken();
                }
                break;
            case R.id.ll_status:
                // The new value is sent, and state and the views change only in onSuccess.
                if (state == null) {
                    // Before the first summary arrives state is null, and the tap sends nothing.
                    break;
                }
                final String newState;
                // The value is flipped: "1" sends "2", and any other value, "2" included, sends
                // "1".
                if (state.equals("1")) {
                    newState = "2";
                } else {
                    newState = "1";
                }
                new PostMineEditInfo2("state", newState, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        // state changes only after the server accepts the new value; if the call
                        // fails, the old state and views stay.
                        state = newState;
                        if (state.equals("1")) {
                            tv_kongxian.setVisibility(View.VISIBLE);
                            ll_manglu.setVisibility(View.GONE);
                        } else {
                            tv_kongxian.setVisibility(View.GONE);
                            ll_manglu.setVisibility(View.VISIBLE);
                        }
                    }
                }).execute();
                break;
            case R.id.ll_by:
                // This entry and ll_flow both open OrderFlowActivity with no extras.
                startActivity(new Intent(getContext(), OrderFlowActivity.class));
                break;
            case R.id.ll_dfk:
                // ShopOrderActivity gets a type code: "2" here, "1" for ll_dfh and "all" for
                // ll_dd.
                startActivity(new Intent(getContext(), ShopOrderActivity.class).putExtra("type", "2"));
                break;
            case R.id.ll_dfh:
                startActivity(new Intent(getContext(), ShopOrderActivity.class).putExtra("type", "1"));
                break;
            case R.id.ll_today:
                startActivity(new Intent(getContext(), TodayOrderActivity.class));
                break;
            case R.id.ll_dd:
                startActivity(new Intent(getContext(), ShopOrderActivity.class).putExtra("type", "all"));
                break;
            case R.id.ll_flow:
                startActivity(new Intent(getContext(), OrderFlowActivity.class));
                break;
            case R.id.ll_fb:
                startActivity(new Intent(getContext(), InformationDeliveryActivity.class));
                break;
            case R.id.ll_pt:
                // This and the next few entries pass the stored shop id as "id" so the opened
                // screen shows this shop's records.
                startActivity(new Intent(getContext(), MyPtReleaseActivity.class).putExtra("type", "all").putExtra("id", BaseApplication.basePreferences.readShopId()));
                break;
            case R.id.ll_wdfb:
                startActivity(new Intent(getContext(), MyReleaseActivity.class).putExtra("type", "all").putExtra("id", BaseApplication.basePreferences.readShopId()));
                break;
            case R.id.ll_tr11:
                // Opens the same screen with the same extras as ll_wdfb.
                startActivity(new Intent(getContext(), MyReleaseActivity.class).putExtra("type", "all").putExtra("id", BaseApplication.basePreferences.readShopId()));
                break;
            case R.id.myProgressBar:
                startActivity(new Intent(getContext(), GrowthRecordActivity.class).putExtra("type", "shop").putExtra("id", BaseApplication.basePreferences.readShopId()));
                break;
            case R.id.ll_gl:
                startActivity(new Intent(getContext(), GoodsAdministrationActivity.class));
                break;
            case R.id.ll_jl:
                startActivity(new Intent(getContext(), PrizeRecordActivity.class).putExtra("type", "1").putExtra("id", BaseApplication.basePreferences.readShopId()));
                break;
            case R.id.ll_qb:
                // The wallet screen gets uid "shop" and no shop id.
                startActivity(new Intent(getContext(), MyWalletActivity.class).putExtra("uid", "shop"));
                break;
            case R.id.ll_tj:
                startActivity(new Intent(getContext(), DataStatisticsActivity.class));
                break;
            case R.id.ll_bm:
                // An empty link shows a toast and opens nothing; otherwise the link opens in
                // WebActivity with type "4".
                if (bmxx.equals("")) {
                    UtilToast.show("暂无此功能");
                } else {
                    startActivity(new Intent(getContext(), WebActivity.class).putExtra("type", "4").putExtra("linkurl", bmxx));
                }
                break;
            case R.id.ll_dp:
                startActivity(new Intent(getContext(), PersonalStoresActivity.class));
                break;
        }
    }

    /**
     * One request object, made with the fragment, is run both by the first load and by setRefresh.
     */
    private PostShopIndex postShopIndex = new PostShopIndex(new AsyCallBack<PostShopIndex.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopIndex.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // state and bmxx are kept here so the ll_status and ll_bm taps can read them later.
            state = info.state;
            avatar = info.avatar;
            bmxx = info.bmxx;
            image.setImageURI(info.avatar);
            tv_shop_name.setText(info.title);
            tv_name.setText(info.name);
            // The same status-to-view rule used after a status change.
            if (info.state.equals("1")) {
                tv_kongxian.setVisibility(View.VISIBLE);
                ll_manglu.setVisibility(View.GONE);
            } else {
                tv_kongxian.setVisibility(View.GONE);
                ll_manglu.setVisibility(View.VISIBLE);
            }
            tv_today_count.setText(info.today_count);
            tv_month_count.setText(info.month_num);
            // The money label shows month_count followed by a currency unit, while tv_month_count
            // shows month_num.
            tv_money.setText(info.month_count + "元");
            tv_dfh.setText(info.dfh);
            tv_dfk.setText(info.dfk);
            level = info.level;
            grade = info.grade;
            // The bar is given the response's level list and grade together on each load.
            myProgressBar.setList(info.level, info.grade);
        }
    });

    public static RefreshListener refreshListener;
    private RefreshListener ownRefreshListener;

    /**
     * An inner abstract class with two hooks, setRefresh to reload the summary and setImg to swap
     * the avatar; outside code calls them through refreshListener.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh();

        public abstract void setImg(String img);
    }
}
