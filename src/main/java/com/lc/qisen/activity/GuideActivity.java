/*
 * Shows a three-page intro pager and, when its end button is tapped, records that the guide was
 * seen and moves to the login screen.
 */
package com.lc.qisen.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.widget.GuideView;
import com.fenrilio.helper.pager.Guide;

/**
 * 启动引导页;
 */
public class GuideActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_guide);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // Stored as soon as the layout is ready, before the user reaches the last page.
        BaseApplication.basePreferences.saveIsAgr(true);
        GuideView guideView = findViewById(R.id.guide_guide_view);
        guideView.addLayoutId(R.layout.item_guide_one, R.layout.item_guide_two, R.layout.item_guide_three);
        // Tapping tv_immediate marks the guide seen, then opens login with "type_flay" set to "1"
        // and closes this screen.
        guideView.setOnEndListener(R.id.tv_immediate, new Guide.OnEndListener() {
            @Override
            public void onEnd() {
                BaseApplication.basePreferences.saveIsGuide(true);
                startActivity(new Intent(context, LoginActivity.class).putExtra("type_flay", "1"));
                finish();
            }
        });

        // Asks for fine location only when it is not yet granted; 200 is the request code passed
        // back with the result.
        if (ContextCompat.checkSelfPermission(GuideActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GuideActivity.this,new String[] { Manifest.permission.ACCESS_FINE_LOCATION  },200);
        }


    }
}
