/*
 * Displays the service terms page bundled in the app assets inside a WebView.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.hr.id.R;
import com.hr.id.ui.base.MyTitleActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 服务条款
 */
public class ArticleActivity extends MyTitleActivity {
    @ViewInject(id = R.id.article_webview)
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_activity);
        baseInit();
        initweb();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initTitle() {
        setBtnBack();
        setTitleContent("iD金融服务条款");
    }

    /**
     * 载入网页
     */
    private void initweb() {
        // A wide viewport with overview mode scales the page to fit the screen width. Zoom stays
        // possible by gesture while the on-screen zoom buttons are hidden, and JavaScript is off
        // for this local asset.
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setJavaScriptEnabled(false);
        wv.requestFocus();
        wv.loadUrl("file:///android_asset/article.html");
    }

}
