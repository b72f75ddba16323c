package com.lc.qisen.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment through the Alipay SDK: PayTask.payV2 runs on a worker thread, and the result
 * goes to the builder's onSuccess ("9000") or onFail(resultStatus) on the main thread.
 */
public class MyALipayUtils {

    private final ALiPayBuilder builder;

    private MyALipayUtils(ALiPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * orderInfo is the signed order string from the server, handed to Alipay as it is.
     */
    public void toALiPay(final Activity activity, final String orderInfo) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, builder.showLoading);
                final String resultStatus = result == null ? null : result.get("resultStatus");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(resultStatus)) {
                            builder.onSuccess();
                        } else {
                            builder.onFail(resultStatus);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Callers override onSuccess and onFail; build(showLoading) makes the payer, showLoading
     * being whether Alipay shows its loading view.
     */
    public static class ALiPayBuilder {

        private boolean showLoading;

        public MyALipayUtils build(boolean showLoading) {
            this.showLoading = showLoading;
            return new MyALipayUtils(this);
        }

        protected void onSuccess() {
        }

        protected void onFail(String code) {
        }
    }
}
