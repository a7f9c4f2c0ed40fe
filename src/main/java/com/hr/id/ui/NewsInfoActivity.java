package com.hr.id.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.hr.id.R;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.vo.NewsVo;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 资讯详情: the news name as the title, its HTML content in the page
 */
public class NewsInfoActivity extends MyTitleActivity {
    @ViewInject(id = R.id.newsinfo_webview)
    private WebView wv;
    private NewsVo newsVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before baseInit, whose initTitle shows the name.
        newsVo = (NewsVo) getIntent().getSerializableExtra("data");
        setContentView(R.layout.newsinfo_activity);
        baseInit();
        wv.loadDataWithBaseURL(null, newsVo.getContent(), "text/html", "utf-8", null);
    }

    @Override
    protected void initTitle() {
        setBtnBack();
        setTitleContent(newsVo.getName());
    }

}
