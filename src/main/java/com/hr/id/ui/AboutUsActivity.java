/*
 * Shows the about-us text, first from the copy cached in preferences and then from the article API
 * reply. The cache lets the screen show text at once. A successful reply with non-empty content
 * overwrites both the cache and the view, so the next open starts from the newest text.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hr.id.R;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.preferences.ConfigPrefereces;
import com.hr.id.ui.base.MyTitleActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于我们
 */
public class AboutUsActivity extends MyTitleActivity {
    @ViewInject(id = R.id.aboutus_content)
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus_activity);
        baseInit();
        // The content is stored as HTML, so it is rendered through Html.fromHtml rather than set
        // as plain text.
        String content = ConfigPrefereces.getAboutUs(getBaseContext());
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(Html.fromHtml(content));
        }
        getApi().article(new callback());
    }

    @Override
    protected void initTitle() {
        setBtnBack();
        setTitleContent("关于我们");
    }

    private class callback extends PanLvApi.ClientAjaxCallback {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // Only the content field of the data object is used. An empty data part, unparsable
            // JSON or empty content keeps whatever cached text is already shown.
            String _data = ApiErrorCode.getData(t);
            if (!TextUtils.isEmpty(_data)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(_data);
                    String content = jsonObject.getString("content");
                    if (!TextUtils.isEmpty(content)) {
                        ConfigPrefereces.setAboutUs(getBaseContext(), content);
                        tvContent.setText(Html.fromHtml(content));
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

    }
}
