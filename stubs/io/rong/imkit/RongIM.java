// Stand-in for the RongCloud IM SDK (no IM cloud here): the kit's entry point. It opens the app's
// conversation screen through the Intent
//   ACTION_VIEW rong://<app package>/conversation/private?targetId=<id>&title=<title>
// keeps user infos and titles in memory, and reports an unread count of 0, as nothing is received.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface ConversationListBehaviorListener {
        /** Return true when the tap was handled here. */
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        /** Return true when handled here; false opens the conversation. */
        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static ConversationListBehaviorListener listBehaviorListener;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheProvided;
    private final Map<String, UserInfo> userInfos = new HashMap<>();
    private final Map<String, String> titles = new HashMap<>();

    public static void init(Context context) {
        RongIMClient.init(context);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.getInstance().registerMessageType(type);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        listBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return listBehaviorListener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvided = isCacheUserInfo;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    /** No message is ever received here, so the listener is never called. */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (title != null) titles.put(targetId, title);
        Uri.Builder uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(type.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId == null ? "" : targetId);
        if (title != null) uri.appendQueryParameter("title", title);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) userInfos.put(userInfo.getUserId(), userInfo);
    }

    /** From the cache, else from the provider; null when neither knows the user. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfos.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheProvided) userInfos.put(userId, info);
        }
        return info;
    }

    /** The target's user name, else the title the conversation was opened with, else its id. */
    public String getConversationTitle(String targetId) {
        UserInfo info = getUserInfo(targetId);
        if (info != null && info.getName() != null) return info.getName();
        String title = titles.get(targetId);
        return title != null ? title : targetId;
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onCountChanged(0);
            }
        });
    }
}
