/*
 * Shows a paged news list: rows cached by ConfigPrefereces are shown first, then pages come from
 * getApi().news and the callback appends them or replaces the list. currPage is shared state: the
 * list listener resets it to 1 or advances it before calling pulldata, and the callback steps it
 * back when a later page fails or brings no list. initListView runs from a short timer after the
 * view is created and builds adapter, which the callback and the item click both use.
 */
package com.hr.id.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.adapter.NewsAdapter;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.preferences.ConfigPrefereces;
import com.hr.id.ui.NewsInfoActivity;
import com.hr.id.ui.base.MyTitleFragment;
import com.hr.id.vo.NewsVo;
import com.hr.id.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class NewsFragment extends MyTitleFragment {

	// 获取页面
	private View view;

	private NewsAdapter adapter;

	@ViewInject(id = R.id.list)
	private XListView lvList;

	/**
	 * Rows asked for per request, sent as the second argument to news.
	 */
	private int pageSize = 10;

	private int currPage = 1;

	/**
	 * Backing list the adapter is built on; the cache and every fetched page are added to it in
	 * place, so it is never reassigned.
	 */
	private List<NewsVo> list = new ArrayList<NewsVo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.news_fragment, null);
		baseInit(view);
		init();

		// Delays list setup by 250 ms (5 * 50), running it once when the timer finishes.
		new CountDownTimer(5 * 50, 5 * 50) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				initListView();
				// A fetch starts here only when no cached rows were loaded; with a cache, new data
				// comes only from a pull to refresh or load-more.
				if (list.size() == 0)
					pulldata();
			}
		}.start();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	protected void initTitle() {
		setTitleContent("最新资讯");
	}

	@Override
	public void myResume() {
		super.myResume();
		if (!isFrist)
			init();
	}

	// 初始化
	private void init() {

	}

	public void myclink(View v) {

	}

	// 拉取数据操作
	private synchronized void pulldata() {
		// Page and size go as strings, e.g. the first fetch sends "1" and "10".
		getApi().news(currPage + "",
				pageSize + "",
				new callback());
	}

	private void initListView() {

		String _list = ConfigPrefereces.getNews(getMainActivity());

		// A cache that fails to parse is dropped by the empty catch before addAll, so the list
		// simply starts empty.
		if (!TextUtils.isEmpty(_list))
			try {
				List<NewsVo> newsVos = JSON.parseArray(_list, NewsVo.class);
				list.addAll(newsVos);
			} catch (Exception e) {
			}

		adapter = new NewsAdapter(getMainActivity(), list);

		lvList.setAdapter(adapter);
		lvList.setHeadLine(View.GONE);
		lvList.setFootLine(View.GONE);
		lvList.setPullLoadEnable(true);
		lvList.setPullRefreshEnable(true);
		lvList.closeRefreshTime(true);
		lvList.setXListViewListener(new myListViewListener());
		lvList.setOnItemClickListener(new onItemClickListener());
	}

	private class myListViewListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Refresh restarts at page 1; its callback then clears the rows and rewrites the
			// cache.
			currPage = 1;
			pulldata();
		}

		@Override
		public void onLoadMore() {
			// Advances before the request; the callback steps back again if this page fails or
			// brings no list.
			currPage = currPage + 1;
			pulldata();
		}
	}

	private class onItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Offsets the tap position by one to match the list's header row; any exception
				// from the lookup or the start is swallowed, so such a tap does nothing.
				NewsVo newsVo = adapter.getItem(position - 1);
				Intent intent = new Intent(getMainActivity(),
						NewsInfoActivity.class);
				intent.putExtra("data", newsVo);
				startActivity(intent);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Type 0 ends both refresh and load-more; type 1 passes 4 to stopRefresh. Only 0 is used in
	 * this class, and other values do nothing.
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

	private class callback extends PanLvApi.ClientAjaxCallback {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// An empty result from getList is taken as no more data rather than as an error.
			String _list = ApiErrorCode.getList(t);
			try {
				if (!TextUtils.isEmpty(_list)) {
					// Parsed first, so a page that fails to parse leaves the rows and the cache.
					List<NewsVo> newsVos = JSON.parseArray(_list, NewsVo.class);
					// Page 1 replaces the rows and becomes the new cache, which initListView shows
					// on the next start before any fetch.
					if (currPage == 1) {
						list.clear();
						ConfigPrefereces.setNews(getMainActivity(), _list);
					}
					// An empty page undoes the increment, so the next load-more asks for the same
					// page again, e.g. an empty page 3 sets currPage back to 2.
					if (newsVos.size() == 0)
						currPage = currPage - 1;
					list.addAll(newsVos);
					adapter.notifyDataSetChanged();
				} else {
					// Step back only past page 1, since refresh never moves below it.
					if (currPage > 1)
						currPage = currPage - 1;
				}
			} catch (Exception e) {
				if (currPage > 1)
					currPage = currPage - 1;
			}
			// Reached on every path of onSuccess, so the refresh and load-more indicators stop
			// even after a parse failure.
			stopLoad(0);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// A failed load-more rolls back one page; a failed refresh stays on page 1 and keeps
			// the rows already shown.
			if (currPage > 1)
				currPage = currPage - 1;
			stopLoad(0);
		}

	}

}
