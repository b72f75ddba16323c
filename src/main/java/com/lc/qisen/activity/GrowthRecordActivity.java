/*
 * Shows a user's growth level, invite code, invitee count and a paged list of invitees, and lets
 * them claim an invite reward and share a sign-up link. onCreate reads the "id" and "type" extras
 * and fires two requests. postMineUserLevel fills the level, progress bar, reward state and
 * rich-text intro, while postMineUsermx appends invitee rows into ll_add. The fields invite_code,
 * num and is_num are written by the level callback and later read by the share dialog and the
 * claim click, so those actions depend on that response having arrived. Tapping tv_more bumps page
 * and reruns the invitee request, whose callback appends more rows.
 */
package com.lc.qisen.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.MineGetMoneyPost;
import com.lc.qisen.conn.PostMineUserLevel;
import com.lc.qisen.conn.PostMineUsermx;
import com.lc.qisen.dialog.ShareDialog;
import com.lc.qisen.eshare.EShare;
import com.lc.qisen.eshare.ShareTargetBean;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

import java.util.Collections;

/**
 * 成长记录
 */
public class GrowthRecordActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_number)
    private TextView tv_number;
    @BoundView(R.id.tv_hjts)
    private TextView tv_hjts;
    /**
     * Sign-up link built in onCreate from the "id" extra; ToShare appends the invite code to it
     * before sharing.
     */
    private String url = "";
    @BoundView(R.id.text_1)
    private TextView text_1;
    @BoundView(R.id.text_2)
    private TextView text_2;
    @BoundView(R.id.rl_top)
    private RelativeLayout rl_top;
    @BoundView(R.id.text_3)
    private TextView text_3;
    @BoundView(R.id.tv_yqm)
    private TextView tv_yqm;
    @BoundView(R.id.tv_person_num)
    private TextView tv_person_num;
    @BoundView(R.id.ll_add)
    private LinearLayout ll_add;
    @BoundView(R.id.tv_con)
    private TextView tv_con;
    @BoundView(R.id.view1)
    private LinearLayout view1;
    @BoundView(R.id.view2)
    private View view2;
    @BoundView(R.id.ll_yqr)
    private LinearLayout ll_yqr;
    @BoundView(R.id.rl)
    private RelativeLayout rl;
    @BoundView(isClick = true,value = R.id.tv_lingqu)
    private TextView tv_lingqu;
    @BoundView(isClick = true,value = R.id.tv_more)
    private TextView tv_more;
    /**
     * Copies of the level response: num is sent when claiming, is_num gates the claim ("0" means
     * claimable), and invite_code goes into the share link. All stay empty until the level request
     * succeeds, so a claim tap before then sends nothing.
     */
    private String num="";
    private String is_num="";
    private String invite_code="";
    /**
     * Current invitee page; starts at 1 and only grows, since onClick increments it before each
     * further request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_record);
        setTitleName("成长记录");
        setRightImage(R.mipmap.fenxiang);
        // Both requests are keyed by the same "id" extra, and the invitee request starts at page 1
        // to match the page field.
        postMineUserLevel.user_id = getIntent().getStringExtra("id");
        postMineUserLevel.execute();
        postMineUsermx.user_id = getIntent().getStringExtra("id");
        postMineUsermx.page = 1;
        postMineUsermx.execute();
        tv_more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        BaseApplication.INSTANCE.currentActivity().getClass().toString();
        // The "type" extra must be present, because equals is called on it directly and a missing
        // extra throws here.
        String b = getIntent().getStringExtra("type");
        if (b.equals("shop")) {
            url = "https://notice.appvendor.example/register.html?user_id=" + getIntent().getStringExtra("id");
        } else {
            url = "https://notice.appvendor.example/register.html?user_id=" + getIntent().getStringExtra("id");
        }

    }

    /**
     * Inflates one invitee row, sets its name and time, and rescales it through the screen-scale
     * helper so its sizes match the rest of the scaled layout. It then appends the row to ll_add;
     * rows are only ever added, so each page's results pile up below the earlier ones.
     */
    private void addMatterApplyView(String name, String text_3) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_yaoqing, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_name.setText(name);
        tv_time.setText(text_3);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ll_add.addView(view);
    }

    /**
     * 个人等级
     */
    private PostMineUserLevel postMineUserLevel = new PostMineUserLevel(new AsyCallBack<PostMineUserLevel.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMineUserLevel.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tv_number.setText(info.grade + "");
            Collections.sort(info.level);
            if (!StringUtils.isEmpty(info.hjts)) {
                rl_top.setVisibility(View.VISIBLE);
                tv_hjts.setText(info.hjts);
            }
            invite_code=info.invite_code;
            tv_yqm.setText(info.invite_code);
            num=info.num;
            is_num=info.is_num;
            tv_person_num.setText(info.num + "人");
            if(info.is_num.equals("0")){
                tv_lingqu.setBackgroundResource(R.drawable.bg_ff3500_2dp);
            }
            else{
                tv_lingqu.setBackgroundResource(R.drawable.bg_a8a8a8_2dp);
            }
            if(info.is_lingq.equals("2")){
                text_2.setText("已领取");
            }
            // Progress bar: half the container width scaled by grade out of 10, drawn by
            // right-padding view1. For example, width 800 and grade 3 give a = 400, c = 400 * 3 /
            // 10 = 120 and right padding 680, leaving 120 px visible; integer division rounds
            // down.
            int a = rl.getWidth() / 2;
            int b = a *50/ 100;
            int c = a * info.grade / 10;
            view1.setPadding(0, 0, rl.getWidth() - c, 0);
            // Renders the intro markup into tv_con, with images stretched to full width.
            RichText.from(info.intro)
                    .bind(this) // 与view绑定，当RichText图片数据有更改触发更新时，aty销毁时，会主动解除绑定
                    .showBorder(false) // 如果图片在可视化编辑器里面的显示设置时有边框属性，由这里统一控制
                    .size(ImageHolder.MATCH_PARENT, ImageHolder.WRAP_CONTENT) // 图片的大小控制
            .into(tv_con);// 设置给谁展示
        }
    });

    /**
     * 邀请人明细
     */
    private PostMineUsermx postMineUsermx = new PostMineUsermx(new AsyCallBack<PostMineUsermx.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMineUsermx.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // On the first page an empty result hides the invitee section entirely; on later pages
            // an empty result keeps the list and only toasts that there is nothing more.
            if(page==1){
                if (info.dataList.size()==0) {
                    ll_yqr.setVisibility(View.GONE);
                } else {
                    ll_yqr.setVisibility(View.VISIBLE);
                    for (int i = 0; i < info.dataList.size(); i++) {
                        PostMineUsermx.DataList d=info.dataList.get(i);
                        addMatterApplyView(d.name, d.create_time);
                    }
                }
            }

            else{
                if (info.dataList.size()==0) {
                    UtilToast.show("没有更多了");
                } else {
                    ll_yqr.setVisibility(View.VISIBLE);
                    for (int i = 0; i < info.dataList.size(); i++) {
                        PostMineUsermx.DataList d=info.dataList.get(i);
                        addMatterApplyView(d.name, d.create_time);
                    }
                }
            }
        }
    });

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        ToShare();
    }

    /**
     * 分享
     */
    private void ToShare() {
        // Only types "1" (WeChat chat) and "2" (WeChat Moments) share; both send the same title,
        // logo and link with the invite code appended, and any other type is ignored.
        new ShareDialog(activity) {
            @Override
            public void shareType(String type) {
                ShareTargetBean shareTargetBean;
                EShare eShare;
                String shareUrl;
                switch (type) {
                    case "1":
                        shareUrl=url+"&invite_code="+invite_code;
                        shareTargetBean = new ShareTargetBean("回利多注册邀请", "https://cloud.appvendor.example/image/Other/app_logo.png", shareUrl, "回利多注册邀请");
                        eShare = new EShare(activity, shareTargetBean);
                        eShare.shareWechat();
                        break;
                    case "2":
                        shareUrl=url+"&invite_code="+invite_code;
                        shareTargetBean = new ShareTargetBean("回利多注册邀请", "https://cloud.appvendor.example/image/Other/app_logo.png", shareUrl, "回利多注册邀请");
                        eShare = new EShare(activity, shareTargetBean);
                        eShare.shareWechatMoment();
                        break;
                    default:
                        break;
                }
            }
        }.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lingqu:
                // Claims only while is_num is "0". After a response with code 200 it sets is_num
                // to "1" and greys the button, so a second tap sends nothing; other codes leave
                // the state untouched.
                if(is_num.equals("0")){
                    new MineGetMoneyPost(getIntent().getStringExtra("id"), num, new AsyCallBack<MineGetMoneyPost.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, MineGetMoneyPost.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            if(info.code==200){
                                UtilToast.show("奖金已存入到您的钱包");
                                is_num="1";
                                tv_lingqu.setBackgroundResource(R.drawable.bg_a8a8a8_2dp);
                            }
                        }
                    }).execute();
                }
                break;
            case R.id.tv_more:
                // The request object is reused: its page field is updated before each execute, and
                // the callback appends the new rows to those already shown.
                page++;
                postMineUsermx.page=page;
                postMineUsermx.execute();
                break;
        }
    }
}
