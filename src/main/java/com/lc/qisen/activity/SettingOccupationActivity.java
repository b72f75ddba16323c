/*
 * Edits the user's occupation, reusing the name-setting layout, and saves it as the "occupation"
 * field through PostMineEditInfo. On success it refreshes the profile screen if its listener is
 * set, then closes.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostMineEditInfo;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class SettingOccupationActivity extends BaseActivity {

    @BoundView(R.id.et_name)
    private EditText et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_name);
        setTitleName("设置用户职业");
        // The current occupation arrives in the "name" extra.
        et_name.setText(getIntent().getStringExtra("name"));

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected, and the trimmed text is what gets sent.
                if (et_name.getText().toString().trim().equals("")) {
                    UtilToast.show("用户职业不能为空");
                } else {
                    new PostMineEditInfo("occupation", et_name.getText().toString().trim(), new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object t) throws Exception {
                            super.onSuccess(toast, type, t);
                            // MyDataActivity's static listener may be null, hence the check.
                            if (MyDataActivity.refreshListener!= null){
                                MyDataActivity.refreshListener.setRefresh();
                            }
                            finish();
                        }

                    }).execute();
                }
            }
        });
    }


}
