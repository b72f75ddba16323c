package com.lc.qisen.utils.share;

import android.content.Context;

import com.lc.qisen.wxapi.Constants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

/**
 * The WeChat API registered under the app's WeChat id, for handling WeChat's answers.
 */
public class WXShare {

    private final IWXAPI api;

    public WXShare(Context context) {
        api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
        api.registerApp(Constants.APP_ID);
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * A WeChat share answer as an Intent extra.
     */
    public static class Response implements Serializable {

        public int errCode;
        public String errStr;
        public int type;

        public Response(BaseResp baseResp) {
            errCode = baseResp.errCode;
            errStr = baseResp.errStr;
            type = baseResp.getType();
        }
    }
}
