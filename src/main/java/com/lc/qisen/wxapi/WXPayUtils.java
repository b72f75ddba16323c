package com.lc.qisen.wxapi;

import android.app.Activity;

import com.lc.qisen.utils.UtilToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat payment: the server has already signed the order, so the PayReq is built from its
 * fields and sent to WeChat as it is. The result arrives in WXPayEntryActivity.
 */
public class WXPayUtils {

    /**
     * The app id of the last payment; WXPayEntryActivity handles the result with it.
     */
    public static String APP_ID;

    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * Sends the signed order to WeChat under appId.
     */
    public void toWXPayNotSign(Activity activity, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            UtilToast.show("您还未安装微信客户端");
            return;
        }
        PayReq req = new PayReq();
        req.appId = builder.appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        req.packageValue = builder.packageValue;
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.sign = builder.sign;
        api.sendReq(req);
    }

    public static class WXPayBuilder {

        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
