/*
 * Fetches the about-us content with PostMineAboutUs once, when the screen is created, and renders
 * its title field as rich text into a single TextView.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostMineAboutUs;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

public class AboutUsActivity extends BaseActivity {

    @BoundView(R.id.tv_name)
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitleName("关于我们");
        new PostMineAboutUs(new AsyCallBack<PostMineAboutUs.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostMineAboutUs.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // bind(this) tags the render with the callback object, not the activity; images
                // are stretched to full width with their height wrapped.
                RichText.from(info.title).bind(this).showBorder(false)
                        .size(ImageHolder.MATCH_PARENT, ImageHolder.WRAP_CONTENT)
                        .into(tv_name);
            }
        }).execute();
    }
}
