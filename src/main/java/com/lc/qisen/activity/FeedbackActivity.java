/*
 * A feedback form. Submit checks that the trimmed text is not blank, then posts it with the stored
 * user id and the fixed value "1". The screen closes on success, and the message the request ends
 * with is shown as a toast.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostMineFeedback;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class FeedbackActivity extends BaseActivity {

    @BoundView(R.id.et_con)
    private EditText et_con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleName("意见反馈");
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input shows a prompt and sends nothing.
                if (TextUtils.isEmpty(et_con.getText().toString().trim())){
                    UtilToast.show("请输入您要反馈的信息");
                }else {
                    // A new request object is built on each tap, so repeated taps can send the
                    // feedback more than once.
                    new PostMineFeedback(BaseApplication.basePreferences.readUserId(), et_con.getText().toString().trim(),"1", new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            finish();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            // The toast text comes from the request's end callback, not from a
                            // fixed string.
                            UtilToast.show(toast);
                        }
                    }).execute();
                }
            }
        });
    }
}
