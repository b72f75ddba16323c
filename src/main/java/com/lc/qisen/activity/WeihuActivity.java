/*
 * Static notice screen with the activity_weihu layout, opened by WelcomeActivity when a startup
 * check returns code 500.
 */
package com.lc.qisen.activity;

import android.os.Bundle;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;

public class WeihuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weihu);
        setTitleName("系统提示");
    }
}
