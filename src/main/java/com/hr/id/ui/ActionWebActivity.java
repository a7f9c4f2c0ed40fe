package com.hr.id.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hr.id.R;
import com.hr.id.ui.base.MyTitleActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 活动页面, the banner's link
 */
public class ActionWebActivity extends MyTitleActivity {
    @ViewInject(id = R.id.actionweb_webview)
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actionweb_activity);
        baseInit();
        initweb();
    }

    @Override
    protected void initTitle() {
        setBtnBack();
        setTitleContent("活动详情");
    }

    /**
     * 载入网页. Links followed on the page open in this view, not in a browser.
     */
    private void initweb() {
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getIntent().getStringExtra("url"));
    }

}
