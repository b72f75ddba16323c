/*
 * Each share creates and registers a WeChat API handle and stops with a toast if WeChat is absent.
 * It then builds a web-page message from the target's url, title and summary. On a worker thread,
 * it downloads and shrinks the image before sending the request. The thumbnail is set on the
 * message before sendReq, since both happen in order on that thread.
 */
package com.lc.qisen.eshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lc.qisen.utils.UtilToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shares a ShareTargetBean as a web page to a WeChat chat or to Moments, with its image as the
 * thumbnail when that can be fetched.
 */
public class EShare {

    /**
     * Side length in pixels of the square thumbnail. Images are stretched to 150 by 150 whatever
     * their aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private final Activity activity;
    private final ShareTargetBean target;

    public EShare(Activity activity, ShareTargetBean target) {
        this.activity = activity;
        this.target = target;
    }

    public void shareWechat() {
        share(ShareType.WECHAT);
    }

    public void shareWechatMoment() {
        share(ShareType.WECHAT_MOMENT);
    }

    private void share(ShareType shareType) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, EShareParams.WeChatAppId, false);
        api.registerApp(EShareParams.WeChatAppId);
        if (!api.isWXAppInstalled()) {
            UtilToast.show("您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = target.TargetUrl;
        final WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = target.Title;
        message.description = target.Summary;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix makes each request's transaction string distinct: "webpage" followed by
        // the current milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WECHAT_MOMENT posts to the timeline; any other type goes to a single chat.
        req.scene = shareType == ShareType.WECHAT_MOMENT ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The thumbnail is fetched off the main thread; the share goes without it if that fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                message.thumbData = thumb(target.ImgUrl);
                api.sendReq(req);
            }
        }).start();
    }

    private static byte[] thumb(String imgUrl) {
        try {
            // Any exception here, from a bad URL to a network error, lands in the catch and yields
            // null.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(imgUrl).build()).execute();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                // decodeStream returns null when the body is not a decodable image, and no
                // thumbnail is then attached.
                if (bitmap == null) {
                    return null;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
                return out.toByteArray();
            } finally {
                // Closes the response even when decoding or compressing throws.
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
