/*
 * Shows a paged list of entries fetched for the user id passed as the "id" extra, requesting page
 * 1 on creation and one more page of six on each load-more. Each reply is parsed into
 * AttestationVo objects and appended to the list the adapter shares. A background task then copies
 * every entry's litpic value into list_photo, which is handed to PhotoActivity when a row is
 * tapped. currPage is advanced before each request and rolled back when a page brings nothing or
 * fails, so the next load-more asks for the same page again.
 */
package com.hr.id.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.adapter.AttestationAdapter;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.vo.AttestationVo;
import com.hr.id.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class XGWJMoreActivity extends MyTitleActivity {

    @ViewInject(id = R.id.list)
    private XListView lvList;
    private AttestationAdapter adapter;

    private String userid;
    private int pageSize = 6;
    private int currPage = 1;
    private List<AttestationVo> list = new ArrayList<AttestationVo>();
    private ArrayList<String> list_photo = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgwjmore_activity);
        // getStringExtra gives null when the extra is absent, and that null is then passed on as
        // the user id.
        try {
            userid = getIntent().getStringExtra("id");
        } catch (Exception e) {
            userid = null;
        }
        baseInit();
        initListView();
        pulldata();
    }

    @Override
    protected void initTitle() {
        setBtnBack();
        setTitleContent("相关文件");
    }

    /**
     * Page number and size go out as strings, for example "2" and "6" on the first load-more.
     */
    private synchronized void pulldata() {
        getApi().attestation(userid, currPage + "", pageSize + "", new callback());
    }

    /**
     * 初始化XListView
     */
    private void initListView() {
        adapter = new AttestationAdapter(list, getBaseContext());
        lvList.setAdapter(adapter);
        lvList.setHeadLine(View.GONE);
        lvList.setFootLine(View.GONE);
        lvList.setPullLoadEnable(true);
        lvList.setPullRefreshEnable(false);
        lvList.closeRefreshTime(true);
        lvList.setXListViewListener(new myListViewListener());
        lvList.setOnItemClickListener(new onItemClickListener());
    }

    /**
     * 关闭刷新或者加载更多
     */
    private void stopLoad(int type) {
        switch (type) {
            case 0:
                lvList.stopRefresh();
                lvList.stopLoadMore();
                break;
            case 1:
                lvList.stopRefresh(4);
                lvList.stopLoadMore();
                break;
        }
    }

    @SuppressWarnings("rawtypes")
    private class callback extends PanLvApi.ClientAjaxCallback {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            String _list = ApiErrorCode.getList(t);
            try {
                // An empty list part means no more data, so the page counter is stepped back
                // without going below 1; for example, page 3 returns to 2.
                if (TextUtils.isEmpty(_list)) {
                    if (currPage > 1)
                        currPage--;
                    stopLoad(0);
                    return;
                }

                List<AttestationVo> attestationVos = JSON.parseArray(_list, AttestationVo.class);
                if (attestationVos.size() == 0) {
                    currPage--;
                    stopLoad(0);
                    return;
                }

                list.addAll(attestationVos);
                adapter.notifyDataSetChanged();

                // Rebuilds list_photo from the whole list each time, clearing it first so its
                // indices follow list positions.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            list_photo.clear();
                            for (int i = 0; i < list.size(); i++) {
                                list_photo.add(list.get(i).getLitpic());
                            }
                        } catch (Exception e) {

                        }
                        return null;
                    }
                }.execute();

            } catch (Exception e) {
                // A parse error rolls the page back like an empty reply, and stopLoad below still
                // runs.
                if (currPage > 1)
                    currPage--;
            }
            stopLoad(0);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            if (currPage > 1)
                currPage--;
            stopLoad(0);
        }
    }

    private class myListViewListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // Restarts paging at 1; pull refresh is switched off in initListView.
            currPage = 1;
            pulldata();
        }

        @Override
        public void onLoadMore() {
            // Incremented before the request; the callbacks undo it if the page comes back empty
            // or fails.
            currPage++;
            pulldata();
        }
    }

    private class onItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Hands the photo viewer all loaded picture entries and the clicked position to
                // open at, less the list's leading row.
                Intent intent = new Intent(getBaseContext(), PhotoActivity.class);
                intent.putStringArrayListExtra("photoList", list_photo);
                intent.putExtra("photoindex", position - 1);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

}
