package com.lc.qisen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.fragment.HomeFragment;
import com.lc.qisen.fragment.MessageFragment;
import com.lc.qisen.fragment.SetupFragment;
import com.lc.qisen.fragment.WorkbenchFragment;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;
import com.fenrilio.helper.fragment.navigation.OnNavigationChangeCallBack;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ShangFamilyActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.navigation_workbench)
    private ViewGroup work;

    @BoundView(isClick = true, value = R.id.navigation_news)
    private ViewGroup news;
    @BoundView(isClick = true, value = R.id.navigation_set)
    private ViewGroup set;
    public static NavigationManager navigationManager;
    @BoundView(R.id.navigation_news_rl_num)
    RelativeLayout navigation_news_rl_num;
    @BoundView(R.id.tv_num)
    TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_shang_family);
        navigationManager = NavigationManagerFactory.createV4(this, R.id.navigation_content);
        navigationManager.setOnNavigationChangeCallBack(new OnNavigationChangeCallBack() {
            @Override
            public void onNavigationChange(Object tag, int index) {
                checkTab(work, R.mipmap.b002, getResources().getColor(R.color.c78));
                checkTab(news, R.mipmap.xiaoxi2, getResources().getColor(R.color.c78));
                checkTab(set, R.mipmap.shezhi1, getResources().getColor(R.color.c78));

                switch (index) {
                    case 0:
                        checkTab(work, R.mipmap.b001, getResources().getColor(R.color.c44));
                        break;
                    case 1:
                        checkTab(news, R.mipmap.xiaoxi1, getResources().getColor(R.color.c44));
                        break;
                    case 2:
                        checkTab(set, R.mipmap.shezhi2, getResources().getColor(R.color.c44));
                        break;
                }
            }

            private void checkTab(ViewGroup vg, int image, int color) {
                ((ImageView) vg.getChildAt(0)).setImageResource(image);
                ((TextView) vg.getChildAt(1)).setTextColor(color);
            }
        });
        navigationManager.addFragment(new Class[]{WorkbenchFragment.class, MessageFragment.class, SetupFragment.class});
        setAppCallBack(new NavigationCallBack());
        onClick(work);
        regRongIM(BaseApplication.basePreferences.readTokenShop());
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, Conversation.ConversationType.PRIVATE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navigation_workbench) {
            navigationManager.show(WorkbenchFragment.class);
        } else if (v.getId() == R.id.navigation_news) {
            navigationManager.show(MessageFragment.class);
        } else if (v.getId() == R.id.navigation_set) {
            navigationManager.show(SetupFragment.class);
        }
    }

    IUnReadMessageObserver observer = new IUnReadMessageObserver() {

        @Override
        public void onCountChanged(int i) {
            Log.e("onCountChanged", "num = " + i);
            try {
                if (i < 1) {
                    navigation_news_rl_num.setVisibility(View.GONE);

                } else if (i < 100) {
                    navigation_news_rl_num.setVisibility(View.VISIBLE);
                    tv_num.setText(" " + i + " ");
                } else {
                    navigation_news_rl_num.setVisibility(View.VISIBLE);
                    tv_num.setText("99+");
                }
            } catch (Exception e) {

            }
        }
    };

    public void regRongIM(String userToken) {
        // 建立与融云服务器的连接
        RongIM.connect(userToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("Rong_ERR", "onTokenIncorrect");
            }

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("Rong_ERR", " = errCode = " + errorCode.getValue());
            }
        });

    }


    public class NavigationCallBack implements AppCallBack {


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (HomeFragment.refreshListener != null) {
            HomeFragment.refreshListener.setToken();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (HomeFragment.refreshListener != null) {
            HomeFragment.refreshListener.setToken();
        }
    }
}
