/*
 * Receives WeChat pay results: onCreate and onNewIntent pass the intent to an api created with
 * WXPayUtils.APP_ID, and the SDK calls onResp. For a pay-type response, onResp reads the class of
 * BaseApplication's current activity to tell which screen started the payment. It then shows a
 * toast, refreshes listeners held in static fields, opens follow-up screens and closes the
 * activities of that flow, branching separately for success and for cancel. ERR_COMM only shows a
 * toast. Whatever the type or code, onResp ends by dismissing the Http loading indicator and
 * finishing.
 */
package com.lc.qisen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.activity.AddressSearchActivity;
import com.lc.qisen.activity.CharityDonationActivity;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.activity.ConfirmationOrderActivity;
import com.lc.qisen.activity.DonationDetailsActivity;
import com.lc.qisen.activity.InformationDetailsActivity;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.MainActivity;
import com.lc.qisen.activity.MerchantCertificationActivity;
import com.lc.qisen.activity.MyOrderActivity;
import com.lc.qisen.activity.MyReleaseActivity;
import com.lc.qisen.activity.MyWalletActivity;
import com.lc.qisen.activity.OrderDetailsActivity;
import com.lc.qisen.activity.PayGuaranteeActivity;
import com.lc.qisen.activity.RechargeActivity;
import com.lc.qisen.activity.RegisterActivity;
import com.lc.qisen.activity.SelectPayActivity;
import com.lc.qisen.activity.SelectPayActivity2;
import com.lc.qisen.activity.SelectPayActivity3;
import com.lc.qisen.activity.SelectPayActivity4;
import com.lc.qisen.activity.SelectPayActivity5;
import com.lc.qisen.event.Event;
import com.lc.qisen.event.EventbusCaseCode;
import com.lc.qisen.fragment.HomeFragment;
import com.lc.qisen.fragment.MyFragment;
import com.lc.qisen.utils.UtilToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrilio.helper.http.Http;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
    	// Builds its own api from WXPayUtils.APP_ID; the handleIntent result is ignored, so an
    	// intent that is not a WeChat callback leaves this activity open.
    	api = WXAPIFactory.createWXAPI(this, WXPayUtils.APP_ID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
        // A reused instance handles its new intent the same way onCreate does.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 微信调起支付回调
	 * @param resp
	 */
	@Override
	public void onResp(BaseResp resp) {
		Log.e("微信支付回调", "" + resp);
		// Only pay-type responses are routed; any other type goes straight to the dismiss and
		// finish at the end.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Compares Class.toString() strings, which read "class " followed by the full name.
			// The paying screen must still be BaseApplication's current activity when WeChat
			// returns; any other screen matches no branch below.
			String currentActivity = BaseApplication.INSTANCE.currentActivity().getClass().toString();
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					// SelectPayActivity4 gets a publish-success toast and a PAY_SUCCESS event
					// through EventBus; every other screen gets the plain payment toast.
					if (currentActivity.equals(SelectPayActivity4.class.toString())) {
						UtilToast.show("发布成功");
						Event<String> paySuccess = new Event<>(EventbusCaseCode.EventCode.PAY_SUCCESS);
						EventBus.getDefault().post(paySuccess);
					} else {
						UtilToast.show("支付成功");
					}
					// At most one of these screen checks matches; each one picks the refresh
					// listeners to nudge and the activities to close for its flow.
					if (currentActivity.equals(SelectPayActivity.class.toString())) {
						// Order payment opens MyOrderActivity with type 2 and showdialog set,
						// calls onMy on MainActivity's callback, then closes the checkout screens.
						startActivity(new Intent(WXPayEntryActivity.this, MyOrderActivity.class).putExtra("type", "2")
								.putExtra("showdialog", true));
						if (MyFragment.refreshListener != null) {
							MyFragment.refreshListener.setRefresh();
						}
						// The empty catch swallows a missing or mismatched MainActivity callback,
						// so the screens below are still closed.
						try {
							((MainActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(MainActivity.class)).onMy();
						} catch (Exception e) {

						}
						BaseApplication.INSTANCE.finishActivity(ConfirmationOrderActivity.class, MyOrderActivity.class, OrderDetailsActivity.class, SelectPayActivity.class);
					} else if (currentActivity.equals(RechargeActivity.class.toString())) {// 充值
						// Recharge refreshes MyFragment and the wallet through their static
						// listeners, each one only if it is set.
						if (MyFragment.refreshListener != null) {
							MyFragment.refreshListener.setRefresh();
						}
						if (MyWalletActivity.refreshListener != null) {
							MyWalletActivity.refreshListener.setRefresh();
						}
						BaseApplication.INSTANCE.finishActivity(RechargeActivity.class, MyWalletActivity.class, SelectPayActivity2.class);
					} else if (currentActivity.equals(SelectPayActivity2.class.toString())) {// 慈善指定
						// Each listener is skipped when its screen has not set it.
						if (DonationDetailsActivity.refreshListener != null) {
							DonationDetailsActivity.refreshListener.setRefresh();
						}

						if (CharityDonationActivity.refreshListener != null) {
							CharityDonationActivity.refreshListener.setRefresh();
						}
						BaseApplication.INSTANCE.finishActivity(SelectPayActivity2.class);
					} else if (currentActivity.equals(SelectPayActivity3.class.toString())) {
						// SelectPayActivity3 success clears every activity and restarts at
						// LoginActivity with type_flay 1.
						BaseApplication.INSTANCE.finishAllActivity();
						startActivity(
								new Intent(WXPayEntryActivity.this, LoginActivity.class).putExtra("type_flay", "1"));
					} else if (currentActivity.equals(SelectPayActivity4.class.toString())) {// 信息支付
						// Information payment refreshes the home and release lists, then also
						// closes the search and details screens.
						if (HomeFragment.refreshListener != null) {
							HomeFragment.refreshListener.setRefresh();
						}
						if (MyReleaseActivity.refreshListener != null) {
							MyReleaseActivity.refreshListener.setRefresh();
						}
						BaseApplication.INSTANCE.finishActivity(ClassifSearchActivity.class, AddressSearchActivity.class, SelectPayActivity4.class, InformationDetailsActivity.class);
					} else if (currentActivity.equals(SelectPayActivity5.class.toString())) {
						// SelectPayActivity5 calls onHome, then closes the guarantee, register and
						// certification screens.
						try {
							((MainActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(MainActivity.class)).onHome();
						} catch (Exception e) {

						}
						BaseApplication.INSTANCE.finishActivity(SelectPayActivity5.class, PayGuaranteeActivity.class, RegisterActivity.class, MerchantCertificationActivity.class);
					}
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					// 取消微信支付
					UtilToast.show("取消支付");
					// Cancel follows the same per-screen branches as success but refreshes no
					// listeners; SelectPayActivity3 closes its flow and calls onHome instead of
					// going to login.
					if (currentActivity.equals(SelectPayActivity.class.toString())) {
						// Opens MyOrderActivity with type 1 here, where success uses type 2 with a
						// dialog.
						startActivity(new Intent(this, MyOrderActivity.class).putExtra("type", "1"));
						BaseApplication.INSTANCE.finishActivity(ConfirmationOrderActivity.class, MyOrderActivity.class, OrderDetailsActivity.class, SelectPayActivity.class);
						try {
							((MainActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(MainActivity.class)).onMy();
						} catch (Exception e) {

						}
					} else if (currentActivity.equals(RechargeActivity.class.toString())) {
						BaseApplication.INSTANCE.finishActivity(RechargeActivity.class, MyWalletActivity.class, SelectPayActivity2.class);
					} else if (currentActivity.equals(SelectPayActivity2.class.toString())) {// 慈善指定
						BaseApplication.INSTANCE.finishActivity(SelectPayActivity2.class);
					} else if (currentActivity.equals(SelectPayActivity3.class.toString())) {
						BaseApplication.INSTANCE.finishActivity(SelectPayActivity3.class, PayGuaranteeActivity.class, RegisterActivity.class, MerchantCertificationActivity.class);
						try {
							((MainActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(MainActivity.class)).onHome();
						} catch (Exception e) {

						}
					} else if (currentActivity.equals(SelectPayActivity4.class.toString())) {// 信息支付
						BaseApplication.INSTANCE.finishActivity(ClassifSearchActivity.class, AddressSearchActivity.class, SelectPayActivity4.class, InformationDetailsActivity.class);
					} else if (currentActivity.equals(SelectPayActivity5.class.toString())) {
						try {
							((MainActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(MainActivity.class)).onHome();
						} catch (Exception e) {

						}
						BaseApplication.INSTANCE.finishActivity(SelectPayActivity5.class, PayGuaranteeActivity.class, RegisterActivity.class, MerchantCertificationActivity.class);
					}
					break;
				// Only shows a toast listing possible configuration causes; no screens are closed.
				case BaseResp.ErrCode.ERR_COMM:
					UtilToast.show("签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等");
					break;
				// Any other error code does nothing beyond the dismiss and finish below.
				default:
					break;
			}
		}
		// Reached for every response, so the loading indicator is cleared and this activity closes
		// after every callback it handles.
		Http.getInstance().dismiss();
		finish();
	}
}
