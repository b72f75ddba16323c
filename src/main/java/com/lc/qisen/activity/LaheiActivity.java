/*
 * Shows a prompt text fetched for an item id and lets the user submit a message tied to that id.
 * onCreate reads the "id" extra, then initData requests the prompt and puts its tsy text into tv.
 * The submit click sends the entered text with the same id and type "2", and clears the input once
 * that request succeeds.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.AuthBlockTsyPost;
import com.lc.qisen.conn.PostMineFeedback;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class LaheiActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.tv)
    private TextView tv;

    @BoundView(R.id.et_content)
    private EditText et_content;

    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;

    /**
     * Item id from the "id" extra, shared by the prompt request and the submit request.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lahei);
        id = getIntent().getStringExtra("id");
        this.setTitleName("登录");
        initData();
    }

    private void initData() {
        // Runs once from onCreate. Only a successful response fills tv.
        new AuthBlockTsyPost(id, new AsyCallBack<AuthBlockTsyPost.Info>() {
            @Override
            public void onSuccess(String toast, int what, AuthBlockTsyPost.Info info) throws Exception {
                super.onSuccess(toast, what, info);
                tv.setText(info.tsy);
            }
        }).execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_submit:
                String content = et_content.getText().toString();
                // Blank input, as judged by StringUtils.isEmpty, is rejected with a toast and no
                // request is sent.
                if (StringUtils.isEmpty(content)) {
                    UtilToast.show("留言内容不能为空");
                } else {
                    new PostMineFeedback(id, content, "2", new AsyCallBack<PostMineFeedback.Info>() {
                        @Override
                        public void onSuccess(String toast, int what, PostMineFeedback.Info info) throws Exception {
                            super.onSuccess(toast, what, info);
                            UtilToast.show("提交成功");
                            // The input is cleared only after success, so on failure the text
                            // stays for a retry.
                            et_content.setText(null);
                        }
                    }).execute();
                }
                break;
        }
    }
}
