/*
 * Shows the result screen after a closure request is accepted. Both the back icon and the back key
 * finish the listed activities and open LoginActivity with type_flay set to "2", then finish this
 * screen.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;

public class PersonalStoresCancelStatusActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_stores_cancel_status);
        setTitleName("店铺注销申请");
        // The toolbar back icon runs the same steps as onBackPressed, so either exit path sends
        // the user to login.
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any open LoginActivity is also finished before a new one is started.
                BaseApplication.INSTANCE.finishActivity(ShangFamilyActivity.class);
                BaseApplication.INSTANCE.finishActivity(PersonalStoresActivity.class);
                BaseApplication.INSTANCE.finishActivity(PersonalStoresCancelActivity.class);
                BaseApplication.INSTANCE.finishActivity(LoginActivity.class);
                startActivity(new Intent(context,LoginActivity.class).putExtra("type_flay", "2"));
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first, and the cleanup and the LoginActivity start still
        // follow it.
        super.onBackPressed();
        BaseApplication.INSTANCE.finishActivity(ShangFamilyActivity.class);
        BaseApplication.INSTANCE.finishActivity(PersonalStoresActivity.class);
        BaseApplication.INSTANCE.finishActivity(PersonalStoresCancelActivity.class);
        BaseApplication.INSTANCE.finishActivity(LoginActivity.class);
        startActivity(new Intent(context,LoginActivity.class).putExtra("type_flay", "2"));
        finish();
    }
}
