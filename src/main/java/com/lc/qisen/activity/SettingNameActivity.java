/*
 * Edits one name-like text field and saves it through one of three requests, chosen by the "type"
 * extra: "1" user name, "2" shop owner nickname, "3" shop name. The "name" extra pre-fills the
 * field. After a successful save it asks whichever screens show that value to refresh through
 * their static listeners, then closes.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostMineEditName;
import com.lc.qisen.conn.PostShopEdiName;
import com.lc.qisen.conn.PostShopEdiTitle;
import com.lc.qisen.fragment.WorkbenchFragment;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class SettingNameActivity extends BaseActivity {

    @BoundView(R.id.et_name)
    private EditText et_name;
    private String type_flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_name);
        // The caller must supply the "type" extra: getStringExtra returns null when it is absent,
        // and the equals calls below would then throw. Any other value leaves the title unset and
        // makes submit send nothing.
        type_flag = getIntent().getStringExtra("type");
        et_name.setText(getIntent().getStringExtra("name"));
        // Puts the cursor after the pre-filled text.
        et_name.setSelection(et_name.getText().length());
        if (type_flag.equals("1")) {
            setTitleName("设置用户名");
        } else if (type_flag.equals("2")) {
            setTitleName("设置店主昵称");
        } else if (type_flag.equals("3")) {
            setTitleName("设置店铺名称");
        }

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, and the trimmed text is what gets sent.
                if (et_name.getText().toString().trim().equals("")) {
                    UtilToast.show("用户名不能为空");
                } else {
                    if (type_flag.equals("1")) {
                        new PostMineEditName(et_name.getText().toString().trim(), new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object t) throws Exception {
                                super.onSuccess(toast, type, t);
                                // The listener is a static field that may be null, so it is
                                // checked before use.
                                if (MyDataActivity.refreshListener != null) {
                                    MyDataActivity.refreshListener.setRefresh();
                                }
                                finish();
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                // Shows the message returned by the request.
                                UtilToast.show(toast);
                            }
                        }).execute();
                    } else if (type_flag.equals("2")) {
                        new PostShopEdiName(et_name.getText().toString().trim(), new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object t) throws Exception {
                                super.onSuccess(toast, type, t);
                               // A nickname change appears on both the store page and the
                               // workbench, so both are told to refresh when their listeners are
                               // set.
                               if (PersonalStoresActivity.refreshListener != null) {
                                    PersonalStoresActivity.refreshListener.setRefresh();
                                }
                                if (WorkbenchFragment.refreshListener != null) {
                                    WorkbenchFragment.refreshListener.setRefresh();
                                }
                                finish();
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                UtilToast.show(toast);
                            }
                        }).execute();
                    } else if (type_flag.equals("3")) {
                        // A shop name change refreshes the same two screens as a nickname change.
                        new PostShopEdiTitle(et_name.getText().toString().trim(), new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object t) throws Exception {
                                super.onSuccess(toast, type, t);
                               if (PersonalStoresActivity.refreshListener != null) {
                                    PersonalStoresActivity.refreshListener.setRefresh();
                                }
                                if (WorkbenchFragment.refreshListener != null) {
                                    WorkbenchFragment.refreshListener.setRefresh();
                                }
                                finish();
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                            }
                        }).execute();
                    }
                }
            }
        });
    }
}
