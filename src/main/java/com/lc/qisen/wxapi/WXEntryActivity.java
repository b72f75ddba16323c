/*
 * Receives WeChat SDK callbacks for login and share: onCreate and onNewIntent hand the intent to
 * the SDK, which calls onResp. Share results are rebroadcast as an action_wx_share_response
 * intent, while a successful login code travels through mHandler and runnable into getToken. The
 * OAuth chain then runs on OkHttp callback threads: getToken, sometimes refreshToken, then
 * getWXPersonInfo. Each step fills the shared loginBean and ends in a LOGIN_SUCCESS or LOGIN_FAIL
 * event plus finish(). Each network step shows the Http loading indicator before its request and
 * dismisses it in its callbacks.
 */
package com.lc.qisen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.event.Event;
import com.lc.qisen.event.EventBusUtil;
import com.lc.qisen.event.EventbusCaseCode;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.utils.share.WXShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.fenrilio.helper.http.Http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信获取信息回调
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Matched against BaseResp.getType(); a successful response of this type is cast to
     * SendAuth.Resp to read its code.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    /**
     * Responses of this type are rebroadcast to the app instead of ending in login events.
     */
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    /**
     * Obtained from WXShare in onCreate and reused in onNewIntent, which relies on onCreate having
     * run first.
     */
    private IWXAPI api;
    /**
     * Set in onResp just before GET_TOKEN is sent, and read by runnable when the handler runs it;
     * it is a field because runnable takes no arguments.
     */
    private String WXLoginCode;
    private String token;
    private String openId;
    /**
     * Message id that onResp sends and handleMessage checks; its value only has to match between
     * those two places.
     */
    private final int GET_TOKEN = 862;
    /**
     * Built with the no-argument constructor during field initialisation, so it binds to the
     * looper of the main thread that creates the activity, and getToken starts from there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_TOKEN) {
                // Posts instead of calling directly, so getToken runs in a later loop pass and
                // onDestroy can still remove it while pending.
                mHandler.post(runnable);
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getToken(WXLoginCode);
        }
    };

    /**
     * Shared by all three request steps: getToken or refreshToken set token and openId,
     * getWXPersonInfo adds profile fields, and the same object is carried by the LOGIN_SUCCESS
     * event.
     */
    private WXLoginBean loginBean = new WXLoginBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("WXEntryActivity","WXEntryActivity");
        // The SDK api is taken from a WXShare built on the application context, not created from
        // this activity.
        WXShare wxShare = new WXShare(BaseApplication.getApplication());
        api = wxShare.getApi();
        try {
            // handleIntent dispatches to onReq or onResp; a false return means the intent was not
            // a WeChat callback, so the activity closes at once. Exceptions are only printed,
            // leaving the activity open.
            if (!api.handleIntent(getIntent(), this)) {
                // 非微信的回调的话直接返回
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a token request still queued on the handler; a request already enqueued with
        // OkHttp is not cancelled, and its callbacks can still run.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("WXEntryActivity","onNewIntent");
        // Stores the new intent so getIntent returns it, then handles it the same way onCreate
        // does.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            // 非微信的回调的话直接返回
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        
    }


    /**
     * app发送消息给微信，处理返回消息的回调
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("onResp ", "错误码 :" + baseResp.errCode);
        // The outcome depends first on the error code, then on whether the response type is login
        // or share.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            // Cancel and denial share one path: shares are broadcast, while logins only show a
            // toast and post no LOGIN_FAIL event.
            case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝授权
                //分享或登录
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {   //分享
                    Intent intent = new Intent("action_wx_share_response");
                    intent.putExtra("result", new WXShare.Response(baseResp));
                    sendBroadcast(intent);
                    finish();
                } else {
                    UtilToast.show("登录失败");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // A successful response of any other type matches neither case, so nothing is sent
                // and the activity stays open.
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //用户换取access_token的code，仅在ErrCode为0时有效
                        WXLoginCode = ((SendAuth.Resp) baseResp).code;
                        Log.e("onResp :", "code = " + WXLoginCode);
                        // Hands the code to getToken through the handler instead of making the
                        // request inside this SDK callback.
                        mHandler.sendEmptyMessage(GET_TOKEN);
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        Intent intent = new Intent("action_wx_share_response");
                        intent.putExtra("result", new WXShare.Response(baseResp));
                        sendBroadcast(intent);
                        finish();
                        break;
                }
                break;
            // Any other error code broadcasts a share result or posts LOGIN_FAIL for login, then
            // closes the activity.
            default:
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {   //分享
                    Intent intent = new Intent("action_wx_share_response");
                    intent.putExtra("result", new WXShare.Response(baseResp));
                    sendBroadcast(intent);
                } else {
                    EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
                }
                finish();
                break;
        }
    }

    /**
     * 获取appToken
     * @param jsCode code码
     */
    private void getToken(String jsCode){
        // The loading indicator stays up until one of the callbacks below dismisses it.
        Http.getInstance().show();
        
        // A fresh client is made per request; its callbacks run on OkHttp's own threads, so the
        // events and finish() calls below are issued from a background thread.
        OkHttpClient okHttpClient = new OkHttpClient();

        // Exchanges the one-time code, together with app id and secret, for access_token,
        // refresh_token and openid.
        String getTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constants.APP_ID + "&secret=" + Constants.AppSecret 
                + "&code=" + jsCode + "&grant_type=authorization_code";
        
        try {
            // Request.Builder.url throws IllegalArgumentException for an unparsable URL; the outer
            // catch turns that into LOGIN_FAIL before any request is enqueued.
            Request request = new Request.Builder()
                    .url(getTokenUrl)
                    .get()
                    .build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("getToken", "onFailure--->" + e.toString());
                    Http.getInstance().dismiss();
                    EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
                    finish();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Dismissed before parsing; whichever step follows shows the indicator again
                    // for its own request.
                    Http.getInstance().dismiss();
                    String jsonStr = response.body().string();
                    Log.e("getToken", "onResponse--->" + response.code());

                    try {
                        JSONObject jObject = new JSONObject(jsonStr);
                        // optInt yields 0 when errcode is absent, so a body without errcode is
                        // treated as success.
                        int errorcode = jObject.optInt("errcode");
                        String access_token = jObject.optString("access_token");
                        String refresh_token = jObject.optString("refresh_token");
                        String openid = jObject.optString("openid");

                        // Token and openid are stored before the error check, so on a failed reply
                        // they hold whatever it carried, or empty strings for missing keys.
                        loginBean.setToken(access_token);
                        loginBean.setOpenId(openid);

                        token = access_token;
                        openId = openid;
                        // Code 40029 retries through refreshToken only if the reply also carries a
                        // non-empty refresh_token; optString gives an empty string for a missing
                        // key, which sends the reply to the failure branch.
                        if (errorcode == 40029 && !refresh_token.isEmpty()){
                            refreshToken(refresh_token);
                        } else if (errorcode != 0) {
                            EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
                            finish();
                        } else {
                            // Passes refresh_token along so the profile request can refresh after
                            // a 40001 without another code exchange.
                            getWXPersonInfo(access_token, openid, refresh_token);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
            finish();
        }
    }

    /**
     * 获取微信个人基本信息
     */
    private void getWXPersonInfo(String ACCESS_TOKEN, String OPENID, String REFRESH_TOKEN){
        Http.getInstance().show();
        
        OkHttpClient okHttpClient = new OkHttpClient();

        // Fetches nickname, sex and head image URL for the openid using the access token.
        String getPersonInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + ACCESS_TOKEN + "&openid=" + OPENID;
        
        try {
            Request request = new Request.Builder()
                    .url(getPersonInfoUrl)
                    .get()
                    .build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("getWXPersonInfo", "onFailure--->" + e.toString());
                    Http.getInstance().dismiss();
                    EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
                    finish();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String jsonStr = response.body().string();
                    Log.e("getWXPersonInfo", "onResponse--->" + jsonStr);

                    try {
                        JSONObject jObject = new JSONObject(jsonStr);
                        int errorcode = jObject.optInt("errcode");
                        // 40001 triggers a refresh with the refresh token passed in by the caller;
                        // refreshToken then calls back into this method with the new tokens.
                        if (errorcode == 40001){
                            refreshToken(REFRESH_TOKEN);
                        } else {
                            // Every other reply is read as a profile; missing fields come out as
                            // empty strings and sex as 0.
                            String openid = jObject.optString("openid");
                            String nickname = jObject.optString("nickname");
                            int sex = jObject.optInt("sex");
                            String headimgurl = jObject.optString("headimgurl");

                            loginBean.setHeadimgurl(headimgurl);
                            loginBean.setNickname(nickname);
                            loginBean.setSex(sex);
                            // The event carries the same loginBean that already holds token and
                            // openid from the earlier step.
                            EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_SUCCESS, loginBean));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
                        finish();
                    }
                    // The indicator is dismissed only after the branch above has run and its event
                    // has been posted.
                    Http.getInstance().dismiss();
                }
            });
        } catch (Exception e) {
            EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
            finish();
        }
    }
    
    /**
     * 刷新token
     * @param REFRESH_TOKEN REFRESH_TOKEN
     */
    private void refreshToken(String REFRESH_TOKEN){
        Http.getInstance().show();

        OkHttpClient okHttpClient = new OkHttpClient();

        // Unlike getToken, the refresh URL sends the app id and refresh token but no secret.
        String getTokenUrl = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + Constants.APP_ID + "&grant_type=refresh_token&refresh_token=" + REFRESH_TOKEN;

        try {
            Request request = new Request.Builder()
                    .url(getTokenUrl)
                    .get()
                    .build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("refreshToken", "onFailure--->" + e.toString());
                    Http.getInstance().dismiss();
                    EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
                    finish();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String jsonStr = response.body().string();
                    Log.e("refreshToken", "onResponse--->" + response.code());
                    Http.getInstance().dismiss();
                    Log.e("WXEntryAct", "onResponse--->" + response.code());

                    try {
                        JSONObject jObject = new JSONObject(jsonStr);
                        // A non-zero errcode ends the login; a missing errcode counts as 0 and the
                        // chain continues.
                        if (jObject.optInt("errcode") != 0) {
                            EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
                            finish();
                            return;
                        }
                        String access_token = jObject.optString("access_token");
                        String refresh_token = jObject.optString("refresh_token");
                        String openid = jObject.optString("openid");

                        // Overwrites the fields and loginBean with the refreshed token and openid
                        // before the profile request.
                        token = access_token;
                        openId = openid;

                        loginBean.setToken(access_token);
                        loginBean.setOpenId(openid);
                        // Passes the newly issued refresh_token, so a further 40001 in
                        // getWXPersonInfo refreshes with the latest one.
                        getWXPersonInfo(access_token, openid, refresh_token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_FAIL));
            finish();
        }


    }
}
