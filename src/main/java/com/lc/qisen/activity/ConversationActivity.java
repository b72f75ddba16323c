/*
 * Chat screen opened through a URI carrying title and targetId query parameters. onCreate installs
 * a global receive listener that logs information notifications and drops the second input plugin.
 * It starts two lookups that refresh RongIM's user cache: one for the chat partner, which also
 * sets the title bar, and one for the signed-in account. The account is looked up as a shop when a
 * shop id is stored, and as a user otherwise. onDestroy removes the listener, which is set
 * statically on RongIM and would otherwise outlive the activity.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.ShopMessagePost;
import com.lc.qisen.conn.UserMessagePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

public class ConversationActivity extends BaseActivity {
    private String mTargetId;


    String title;


    @BoundView(R.id.title_name)
    private TextView title_name;
    RongExtension rongExtension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                // 仅记录信息通知消息
                if (message.getContent() instanceof InformationNotificationMessage) {
                    Log.e("MyReceiveMessage", ((InformationNotificationMessage) message.getContent()).getMessage());
                }
                // Returns false for every message; logging is its only effect.
                return false;
            }
        });
        Intent intent = getIntent();
        // A non-null intent is expected to carry data with both query parameters. title is only
        // logged, and the title bar is filled from the partner lookup instead.
        if (intent == null)
            return;
        title = intent.getData().getQueryParameter("title");
        mTargetId = intent.getData().getQueryParameter("targetId");
        Log.e("ConversationActivity", "title = " + title + "  mTargetId = " + mTargetId);
        rongExtension = this.findViewById(R.id.rc_extension);
        // Removes the plugin at index 1, so the extension must hold at least two plugin modules
        // here.
        rongExtension.getPluginModules().remove(1);
        Log.e("ConversationActivity", "size = " + rongExtension.getPluginModules().size());
        new UserMessagePost(mTargetId, new AsyCallBack<UserMessagePost.Info>() {
            @Override
            public void onSuccess(String toast, int type, UserMessagePost.Info myUserBean) throws Exception {
                super.onSuccess(toast, type, myUserBean);
                //刷新用户缓存数据
                UserInfo userInfo = new UserInfo(mTargetId, myUserBean.name, Uri.parse(myUserBean.avatar));//融云同步存储用户信息
                RongIM.getInstance().refreshUserInfoCache(userInfo);
                title_name.setText(myUserBean.name);
            }
        }).execute(false);
        //判断用户类型
        if (BaseApplication.basePreferences.readShopId().equals("")) {
            //普通会员
            new UserMessagePost(BaseApplication.basePreferences.readUserId(), new AsyCallBack<UserMessagePost.Info>() {
                @Override
                public void onSuccess(String toast, int type, UserMessagePost.Info myUserBean) throws Exception {
                    super.onSuccess(toast, type, myUserBean);
                    //刷新用户缓存数据
                    UserInfo userInfo = new UserInfo(myUserBean.id, myUserBean.name, Uri.parse(myUserBean.avatar));//融云同步存储用户信息
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }).execute(false);
        } else {
            //商家
            new ShopMessagePost(BaseApplication.basePreferences.readShopId(), new AsyCallBack<ShopMessagePost.Info>() {
                @Override
                public void onSuccess(String toast, int type, ShopMessagePost.Info myUserBean) throws Exception {
                    super.onSuccess(toast, type, myUserBean);
                    //刷新用户缓存数据
                    UserInfo userInfo = new UserInfo(myUserBean.id, myUserBean.name, Uri.parse(myUserBean.avatar));//融云同步存储用户信息
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }).execute(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongIM.setOnReceiveMessageListener(null);
    }
}
