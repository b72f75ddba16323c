/*
 * Shows the settings screen: the app version, the cache size, and links to feedback, about,
 * password change and two agreement pages. Cache clearing and logout each go through a
 * confirmation dialog. A payment-password status request runs in onCreate and again whenever the
 * static refreshListener is called. Its callback stores the reply in mInfo and relabels the
 * pay-password row. A click on that row then opens one of two password screens based on the stored
 * status. The listener is static and is cleared in onDestroy.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostMineIsPayment;
import com.lc.qisen.dialog.SignOutDialog;
import com.lc.qisen.utils.DataCleanManager;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.rl_feedback)
    private RelativeLayout rl_feedback;

    @BoundView(isClick = true, value = R.id.rl_clean)
    private RelativeLayout rl_clean;

    @BoundView(isClick = true, value = R.id.rl_gywm)
    private RelativeLayout rl_gywm;

    @BoundView(isClick = true, value = R.id.tv_quit)
    private TextView tv_quit;

    @BoundView(isClick = true, value = R.id.rl_pass)
    private RelativeLayout rl_pass;

    @BoundView(isClick = true, value = R.id.rl_yszc)
    private RelativeLayout rl_yszc;

    @BoundView(isClick = true, value = R.id.rl_yhxy)
    private RelativeLayout rl_yhxy;

    @BoundView(isClick = true, value = R.id.rl_pay_pass)
    private RelativeLayout rl_pay_pass;

    @BoundView(R.id.tv_code)
    private TextView tv_code;

    @BoundView(isClick = true, value = R.id.tv_clean)
    private TextView tv_clean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleName("设置");
        // Starts the status check early so the pay-password row is labelled before the user taps
        // it.
        postMineIsPayment.execute();
        try {
            // getPackageInfo declares a checked exception, and this try also covers the cache-size
            // lookup, so either failure only leaves the text unset.
            tv_code.setText("V" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            tv_clean.setText(DataCleanManager.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any code holding SettingActivity.refreshListener can re-run the status request and
        // relabel the row.
        refreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                postMineIsPayment.execute();
            }
        };

    }

    @Override
    protected void onDestroy() {
        // The anonymous listener refers to this activity, so the static reference is cleared to
        // keep it from outliving the screen.
        refreshListener = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feedback:
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.rl_clean:
                new SignOutDialog(context, "确定要清除缓存") {
                    @Override
                    public void onSubmit() {
                        try {
                            // Clears the cache first, then re-reads the size so the label shows
                            // what remains.
                            DataCleanManager.clearAllCache(context);
                            UtilToast.show("成功清除缓存");
                            tv_clean.setText(DataCleanManager.getTotalCacheSize(context));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }.show();
                break;
            case R.id.rl_gywm:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.tv_quit:
                new SignOutDialog(context, "退出登录？") {
                    @Override
                    public void onSubmit() {
                        // Logout overwrites each stored id, phone and shop password with an empty
                        // string, then closes all activities and opens login with type_flay "1".
                        BaseApplication.basePreferences.saveUserId("");
                        BaseApplication.basePreferences.saveShopId("");
                        BaseApplication.basePreferences.savePhoneShop("");
                        BaseApplication.basePreferences.savePasswordShop("");
                        BaseApplication.basePreferences.savePhone("");
                        BaseApplication.INSTANCE.finishAllActivity();
                        startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay", "1"));
                    }

                    @Override
                    public void onCancel() {

                    }
                }.show();
                break;
            case R.id.rl_pass:
                startActivity(new Intent(context, ChangePasswordActivity.class).putExtra("type", "Change"));
                break;
            case R.id.rl_pay_pass:
                // mInfo is null until the first reply. Tapping then only re-requests the status,
                // so a second tap is needed to navigate.
                if (mInfo == null) {
                    postMineIsPayment.execute();
                    break;
                }
                // Status "1" matches the "set payment password" label and opens
                // PayPasswordActivity. Any other status opens PayPasswordActivity1.
                if (mInfo.status.equals("1")) {
                    startActivity(new Intent(context, PayPasswordActivity.class));
                } else {
                    startActivity(new Intent(context, PayPasswordActivity1.class));
                }
                break;
            case R.id.rl_yhxy:
                // Both agreement rows open the same screen and differ only by type_flay "1" or
                // "2".
                startActivity(new Intent(context, PayGuaranteeActivity.class).putExtra("type_flay", "1"));
                break;
            case R.id.rl_yszc:
                startActivity(new Intent(context, PayGuaranteeActivity.class).putExtra("type_flay", "2"));

                break;
        }
    }

    /**
     * Static, so it is reachable without an instance and remains set until onDestroy clears it.
     */
    public static RefreshListener refreshListener;

    /**
     * Being a non-static inner class, each instance is tied to a SettingActivity instance.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh();
    }

    private PostMineIsPayment.Info mInfo;

    private PostMineIsPayment postMineIsPayment = new PostMineIsPayment(new AsyCallBack<PostMineIsPayment.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMineIsPayment.Info info) throws Exception {
            mInfo = info;
            // The cast assumes the row's first child is a TextView.
            if (info.status.equals("1")) {
                ((TextView) rl_pay_pass.getChildAt(0)).setText("设置支付密码");
            } else {
                ((TextView) rl_pay_pass.getChildAt(0)).setText("修改支付密码");
            }
        }
    });
}
