/*
 * Shows a user's profile page for the id in the intent extra "user_id". onCreate starts a
 * PostFriendPersonal request, and its callback fills the header views, remembers the phone number
 * and follow flag, and replaces the news list. Clicks open the data screen or the follow/fans
 * list, toggle following, dial, or open a chat. The follow action sends PostIndexFollow with the
 * flag from the last profile load. When it succeeds, it reloads the profile and asks the static
 * FriendFragment listener to refresh. Comparing "user_id" with the stored user id hides the follow
 * and message controls and blocks self-follow and self-message.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.PersonalHomepageAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostFriendPersonal;
import com.lc.qisen.conn.PostIndexFollow;
import com.lc.qisen.fragment.FriendFragment;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 */
public class PersonalHomepageActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.ll_manglu)
    private LinearLayout ll_manglu;
    @BoundView(R.id.ll_kongxian)
    private LinearLayout ll_kongxian;
    @BoundView(R.id.tv_name)
    private TextView tv_name;
    @BoundView(R.id.iv_sex)
    private ImageView iv_sex;

    @BoundView(R.id.image)
    private SimpleDraweeView image;

    @BoundView(isClick = true, value = R.id.ll_data)
    private LinearLayout ll_data;
    @BoundView(isClick = true, value = R.id.ll_follow)
    private LinearLayout ll_follow;
    @BoundView(isClick = true, value = R.id.ll_message)
    private LinearLayout ll_message;

    @BoundView(isClick = true, value = R.id.ll_fensi)
    private LinearLayout ll_fensi;
    @BoundView(isClick = true, value = R.id.ll_guanzhu)
    private LinearLayout ll_guanzhu;
    @BoundView(isClick = true, value = R.id.tv_follow)
    private TextView tv_follow;
    @BoundView(R.id.tv_fans)
    private TextView tv_fans;
    @BoundView(isClick = true, value = R.id.iv_call)
    private ImageView iv_call;
    @BoundView(isClick = true, value = R.id.ll_call_phone)
    private LinearLayout ll_call_phone;

    @BoundView(isClick = true, value = R.id.back_iv)
    LinearLayout back_iv;

    @BoundView(R.id.iv_guanzhu_btn)
    private ImageView iv_guanzhu_btn;
    @BoundView(R.id.tv_guanzhu_btn)
    private TextView tv_guanzhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_homepage);
        // list and adapter are declared further down, but field initializers run before onCreate,
        // so list is already an empty ArrayList here.
        adapter = new PersonalHomepageAdapter(context, list);
        LinearLayoutManager listManager = new LinearLayoutManager(context);
        listManager.setOrientation(RecyclerView.VERTICAL);
        view_recycler.setLayoutManager(listManager);
        view_recycler.setAdapter(adapter);
        Log.e("user_id", getIntent().getStringExtra("user_id"));
        postFriendPersonal.cid = getIntent().getStringExtra("user_id");
        postFriendPersonal.execute();
    }

    private List<PostFriendPersonal.NewsList> list = new ArrayList<>();
    private PersonalHomepageAdapter adapter;

    /**
     * Holds the last is_guanzhu value and is sent as the PostIndexFollow type. Until the profile
     * loads, tapping follow sends "1".
     */
    private String follow = "1";

    /**
     * Stays empty until the profile loads. An empty value makes the call buttons do nothing.
     */
    private String phone = "";

    private PostFriendPersonal postFriendPersonal = new PostFriendPersonal(new AsyCallBack<PostFriendPersonal.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostFriendPersonal.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            phone = info.phone;
            image.setImageURI(info.avatar);
            // On your own page, the follow and message rows are hidden and the title becomes 我的主页.
            // Otherwise the title uses the loaded name.
            if (getIntent().getStringExtra("user_id").equals(BaseApplication.basePreferences.readUserId())) {
                ll_follow.setVisibility(View.GONE);
                ll_message.setVisibility(View.GONE);
                setTitleName("我的主页");
            } else {
                ll_follow.setVisibility(View.VISIBLE);
                ll_message.setVisibility(View.VISIBLE);
                setTitleName(info.name + "的个人主页");
            }
            tv_name.setText(info.name);
            follow = info.is_guanzhu;
            // "1" shows the person_guanzhu icon with 关注, and any other value shows
            // person_yiguanzhu with 已关注. The same value is stored in follow above for the next
            // toggle.
            if (info.is_guanzhu.equals("1")) {
                iv_guanzhu_btn.setImageResource(R.mipmap.person_guanzhu);
                tv_guanzhu.setText("关注");
            } else {
                iv_guanzhu_btn.setImageResource(R.mipmap.person_yiguanzhu);
                tv_guanzhu.setText("已关注");
            }
            // state "1" shows ll_kongxian and hides ll_manglu, and any other value does the
            // opposite.
            if (info.state.equals("1")) {
                ll_manglu.setVisibility(View.GONE);
                ll_kongxian.setVisibility(View.VISIBLE);
            } else {
                ll_manglu.setVisibility(View.VISIBLE);
                ll_kongxian.setVisibility(View.GONE);
            }
            if (info.sex.equals("1")) {
                iv_sex.setImageResource(R.mipmap.person_nan);
            } else {
                iv_sex.setImageResource(R.mipmap.person_nv);
            }
            tv_follow.setText(info.guanzhu);
            tv_fans.setText(info.fensi);
            // Clearing before addAll makes each reload, such as the one after a follow toggle,
            // replace the news rows instead of duplicating them.
            list.clear();
            list.addAll(info.newsList);
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.ll_data:
                startActivity(new Intent(context, PersonalDataActivity.class).putExtra("id", getIntent().getStringExtra("user_id")));
                break;
            case R.id.ll_guanzhu:
                // The name comes from tv_name, so before the profile loads it is whatever text the
                // layout holds. type "1" selects the 的关注 title in PersonalFollowActivity.
                startActivity(new Intent(context, PersonalFollowActivity.class).putExtra("id", getIntent().getStringExtra("user_id")).putExtra("name", tv_name.getText().toString()).putExtra("type", "1"));
                break;
            case R.id.ll_fensi:
                // type "2" falls into PersonalFollowActivity's else branch, the 的粉丝 title.
                startActivity(new Intent(context, PersonalFollowActivity.class).putExtra("id", getIntent().getStringExtra("user_id")).putExtra("name", tv_name.getText().toString()).putExtra("type", "2"));
                break;
            case R.id.ll_follow:
                if (getIntent().getStringExtra("user_id").equals(BaseApplication.basePreferences.readUserId())) {
                    UtilToast.show("不可以关注自己");
                } else {
                    // Each tap sends the flag from the latest load. The success callback reloads
                    // the profile, which updates follow for the next tap.
                    postIndexFollow.type = follow;
                    postIndexFollow.cid = getIntent().getStringExtra("user_id");
                    postIndexFollow.execute();
                }
                break;
            case R.id.iv_call:
            // Both the icon and the row fall through to the same dial action.
            case R.id.ll_call_phone:
                if (!StringUtils.isEmpty(phone)) {
                    callPhone(phone);
                }
                break;
            case R.id.ll_message:
                if (getIntent().getStringExtra("user_id").equals(BaseApplication.basePreferences.readUserId())) {
                    UtilToast.show("不可以私信自己");
                } else {
                    goChat();
                }
                break;
        }
    }


    /**
     * 拨打电话
     *
     * @param phoneNum
     */
    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves the user to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 开始聊天
     */
    private void goChat() {
        // Opens a private chat with the viewed user's id, using the displayed name as the chat
        // title.
        RongIM.getInstance().startPrivateChat(this, getIntent().getStringExtra("user_id"), tv_name.getText().toString());
    }

    /**
     * Built with empty strings; type and cid are assigned in onClick before each execute().
     */
    private PostIndexFollow postIndexFollow = new PostIndexFollow("", "", new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Refetches the profile so the follow button and the follow and fans counts show the
            // new state.
            postFriendPersonal.cid = getIntent().getStringExtra("user_id");
            postFriendPersonal.execute();
            // The listener is a static field that may be null, so the refresh is skipped when
            // nothing has set it.
            if (FriendFragment.refreshListener != null) {
                FriendFragment.refreshListener.setRefresh();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Shows the toast text passed to onEnd after the follow request.
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
}
