/*
 * Sets up, once per process in onCreate, the libraries the rest of the app relies on: the
 * rich-text image cache, the preferences wrapper, the Baidu map SDK, RongIM messaging, the WeChat
 * API, Fresco, and the shared Http helper. The static fields expose the application instance,
 * preferences and WeChat API to other classes, and they stay null until onCreate has run, so
 * nothing may read them earlier. The location service is built last and is reached through the
 * instance getter rather than statically.
 */
package com.lc.qisen;

import android.app.Dialog;
import android.content.Context;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lc.qisen.base.BasePreferences;
import com.lc.qisen.dialog.LoadingDialog2;
import com.lc.qisen.service.LocationService;
import com.lc.qisen.service.MyConversationListBehaviorListener;
import com.lc.qisen.service.MyServiceMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppInit;
import com.fenrilio.helper.http.Http;
import com.zzhoujay.richtext.RichText;

import io.rong.imkit.RongIM;

@AppInit(initialize = false, log = false, name = "qisen", scale = 1.0f, width = 720)
public class BaseApplication extends AppApplication {

    /**
     * Set in onCreate and returned by getApplication(); null before the application has been
     * created.
     */
    private static BaseApplication application;
    private static final String TAG = "Init";
    private LocationService locationService;

    public static BasePreferences basePreferences;

    /**
     * Created and registered with the same app id in onCreate, so other classes can use it without
     * repeating the registration.
     */
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        RichText.initCacheDir(this);
        basePreferences = new BasePreferences(BaseApplication.this);
        SDKInitializer.initialize(this);
        // Selects BD09LL coordinates, so the map SDK works in that coordinate system rather than
        // raw GPS values.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        RongIM.init(this);
        // The custom message type is registered right after init, before any conversation is
        // opened.
        RongIM.registerMessageType(MyServiceMessage.class);
        RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        Fresco.initialize(this);
        // Sets a 60-second timeout on every request made through the shared Http instance.
        Http.getInstance().allTimeout(60);
        // Tells the Http helper how to build, show and dismiss its dialog: it creates a
        // LoadingDialog2 for the given context.
        Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog() {
            @Override
            public void show(Dialog dialog) {
                dialog.show();
            }

            @Override
            public void dismiss(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public Dialog create(Context context) throws Exception {
                return new LoadingDialog2(context);
            }
        });
        // Built last, after the map SDK is initialised; getLocationService() returns null until
        // this line has run.
        locationService = new LocationService(this);
    }

    /**
     * Returned as a plain Context; callers that need the subclass must cast it.
     */
    public static Context getApplication() {
        return application;
    }

    public LocationService getLocationService() {
        return locationService;
    }
}
