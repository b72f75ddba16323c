package com.lc.qisen.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.fenrilio.helper.bound.BoundView;

/**
 * Shows the web page at the "linkurl" extra. The "type" extra names where it was opened from:
 * "1" a mall banner, "2" and "3" the cxgl and shgl links of the me tab, "4" the merchant's
 * registration info.
 */
public class WebActivity extends BaseActivity {

    @BoundView(R.id.web_view)
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String type = getIntent().getStringExtra("type");
        if ("2".equals(type)) {
            setTitleName("出行攻略");
        } else if ("3".equals(type)) {
            setTitleName("生活攻略");
        } else if ("4".equals(type)) {
            setTitleName("报名信息");
        } else {
            setTitleName("详情");
        }
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen instead of an outside browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("linkurl"));
    }
}
