/*
 * Shows the same kind of paged invest list as the all-items list, but requests it from the borrow
 * API with "dia" as the first argument and keeps its own cache. Setup waits until the fragment is
 * first made visible: setUserVisibleHint builds the adapter, seeds list from the cache, and
 * fetches only when the cache gave nothing. Paging follows the same rules: refresh sets currPage
 * to 1, and load-more raises it. callback moves currPage back when a later page fails or is empty,
 * and caches only page 1.
 */
package com.hr.id.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.adapter.InvestAdapter;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.preferences.ConfigPrefereces;
import com.hr.id.ui.ProjectDetailActivity;
import com.hr.id.ui.base.MyBaseFragment;
import com.hr.id.vo.InvestVo;
import com.hr.id.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class InverstDCDFragment extends MyBaseFragment {

	private View view;
	private InvestAdapter adapter;
	@ViewInject(id = R.id.list)
	private XListView lvList;

	private int pageSize = 20;
	private int currPage = 1;
	private List<InvestVo> list = new ArrayList<InvestVo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.investall_fragment, null);
		setView(view);
		// A new view of a fragment already set up gets its list again.
		if (adapter != null)
			initListView();

		init();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 首次可见时初始化列表并拉取数据
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// adapter is null only before the first setup, so later visibility changes do nothing
			// here. A non-empty list means the cache already supplied rows, so no request is made.
			if (adapter == null) {
				initListView();
				if (list.size() == 0)
					pulldata();
			}
		}
	}

	@Override
	public void myResume() {
		super.myResume();
		if (!isFrist) {
			init();
		}
	}

	private void init() {
	}

	public void myclink(View v) {
	}

	/**
	 * 拉取投资列表
	 */
	private synchronized void pulldata() {
		// Page number and size are sent as strings, and the reply is handled by callback.
		getApi().borrow("dia", currPage + "", pageSize + "",
				new callback());
	}

	/**
	 * 初始化列表
	 * 
	 */
	private void initListView() {
		String _list = ConfigPrefereces.getInvestDCD(getMainActivity());
		// The cache seeds list only when it is empty, so rebinding a new view keeps the rows
		// already loaded instead of adding the cache again.
		if (list.size() == 0 && !TextUtils.isEmpty(_list)) {
			try {
				List<InvestVo> investVos = JSON.parseArray(_list,
						InvestVo.class);
				list.addAll(investVos);
			} catch (Exception e) {
			}
		}

		// Each call builds a new adapter over the same list and binds it to the current lvList.
		// This is how a recreated view gets its rows back.
		adapter = new InvestAdapter(getMainActivity(), list);
		lvList.setAdapter(adapter);
		lvList.setHeadLine(View.GONE);
		lvList.setFootLine(View.GONE);
		lvList.setPullLoadEnable(true);
		lvList.setPullRefreshEnable(true);
		lvList.closeRefreshTime(true);
		lvList.setXListViewListener(new myListViewListener());

		lvList.setOnItemClickListener(new onItemClickListener());
	}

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

	private class onItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Positions are shifted by one before lookup, so position 1 is adapter item 0.
				// Failures are swallowed.
				InvestVo vo = adapter.getItem(position - 1);
				Intent intent = new Intent(getMainActivity(),
						ProjectDetailActivity.class);
				intent.putExtra("data", vo);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	private class callback extends PanLvApi.ClientAjaxCallback {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			String _list = ApiErrorCode.getList(t);
			try {
				if (!TextUtils.isEmpty(_list)) {
					// Parsed first, so a page that fails to parse leaves the list and the cache.
					List<InvestVo> investVos = JSON.parseArray(_list,
							InvestVo.class);
					// Only page 1 clears list and is written to the cache.
					if (currPage == 1) {
						list.clear();
						ConfigPrefereces.setInvestDCD(getMainActivity(),
								_list);
					}
					// An empty page moves currPage back, for example from 4 to 3, so the next
					// load-more asks for page 4 again.
					if (investVos.size() == 0)
						currPage--;
					list.addAll(investVos);
					adapter.notifyDataSetChanged();
				} else {
					if (currPage > 1)
						currPage--;
					stopLoad(0);
					return;
				}
			} catch (Exception e) {
				if (currPage > 1)
					currPage--;
			}
			stopLoad(0);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Rolling back only above page 1 keeps a failed refresh at page 1.
			if (currPage > 1)
				currPage--;
			stopLoad(0);
		}
	}

	private class myListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			currPage = 1;
			pulldata();
		}

		@Override
		public void onLoadMore() {
			// Raised before the request; callback rolls it back on an empty or failed page.
			currPage++;
			pulldata();
		}
	}
}
