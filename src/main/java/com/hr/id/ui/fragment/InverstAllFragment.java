/*
 * Shows one paged list of invest items in an XListView, pulled from the borrow API twenty at a
 * time. The list is set up 250 ms after the view is made, seeded from the cached first page, and
 * fetched only when the cache gave nothing. Pull-to-refresh resets currPage to 1, and load-more
 * raises it before the request. callback merges the reply into list, caches page 1, and moves
 * currPage back when a later page fails or comes back empty. Tapping a row opens its detail
 * screen.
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

/**
 * 全部
 */
public class InverstAllFragment extends MyBaseFragment {

	private View view;
	/** 列表 */
	private InvestAdapter adapter;
	@ViewInject(id = R.id.list)
	private XListView lvList;

	/** 每页显示笔数 */
	private int pageSize = 20;
	/** 当前页数 */
	private int currPage = 1;

	private List<InvestVo> list = new ArrayList<InvestVo>();
	private CountDownTimer timer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.investall_fragment, null);
		setView(view);

		init();
		// 延迟初始化列表并拉取数据
		timer = new CountDownTimer(250, 250) {
			public void onTick(long millisUntilFinished) {
				// do nothing
			}

			// A view created again for a fragment that kept its rows finds list filled, so it
			// makes no new request.
			public void onFinish() {
				initListView();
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
	public void onDestroyView() {
		// A view gone before the delay ends gets no list set up.
		timer.cancel();
		super.onDestroyView();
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
		// currPage and pageSize are sent as strings, and the reply comes to callback.
		getApi().borrow("", currPage + "", pageSize + "", new callback());
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		String _list = ConfigPrefereces.getInvestAll(getMainActivity());
		// A new view of a fragment that kept its list shows that list, without the cache again.
		if (list.size() == 0 && !TextUtils.isEmpty(_list)) {
			try {
				List<InvestVo> investVos = JSON.parseArray(_list,
						InvestVo.class);
				list.addAll(investVos);

			} catch (Exception e) {
			}
		}
		// The adapter wraps list itself, so notifyDataSetChanged after callback changes list is
		// enough to redraw.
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

	/**
	 * 停止刷新或加载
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

	private class onItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// The row position is shifted down by one before lookup, so position 1 is adapter
				// item 0. A lookup that fails is swallowed.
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
					// Page 1 replaces the whole list, and its raw text becomes the cache. Later
					// pages are appended.
					if (currPage == 1) {
						list.clear();
						ConfigPrefereces
								.setInvestAll(getMainActivity(), _list);
					}
					// An empty page takes currPage back. For example, page 3 returns to 2, so the
					// next load-more asks for 3 again.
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
			// A failed later page is retried by the next load-more, since currPage goes back to
			// the last page shown. Below page 2 nothing is rolled back, so a failed refresh stays
			// at 1.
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
			// Raised before the request; callback undoes it if the page brings nothing.
			currPage++;
			pulldata();
		}
	}

}
