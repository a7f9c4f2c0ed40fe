/*
 * Shows one paged list of investment items that the server returns for the "dai" category, with
 * pull-to-refresh and load-more. The first time the fragment becomes visible, initListView seeds
 * the list from cached JSON in preferences and builds the adapter; a request is made only if the
 * cache gave nothing. Refresh resets currPage to 1 and load-more advances it before pulldata runs.
 * The callback appends each page, replaces the list and the cache on page 1, and moves currPage
 * back when a page brings nothing. Tapping a row opens ProjectDetailActivity with that item.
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

public class InverstDYDFragment extends MyBaseFragment {

	private View view;
	@ViewInject(id = R.id.list)
	private XListView lvList;
	private InvestAdapter adapter;
	private int pageSize = 20;
	/**
	 * One-based page number sent to the server; it is advanced before a load-more request and
	 * rolled back by the callback when that page is empty or fails, so the next load-more asks for
	 * the same page again.
	 */
	private int currPage = 1;
	/**
	 * The adapter wraps this same list, so every change made to it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<InvestVo> list = new ArrayList<InvestVo>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.investall_fragment,null);
		setView(view);
		// A new view of a fragment already set up gets its list again.
		if(adapter!=null)
			initListView();
		
		init();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void myResume() {
		super.myResume();
		if(!isFrist){
			init();
		}
	}
	
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// A null adapter marks the first time the fragment is visible; later visits neither
			// rebuild the list nor refetch.
			if(adapter==null)
			{
				initListView();
				if(list.size()==0)
				{
					pulldata();
				}
			}
		}
	}

	private void init() {

		
	}
	
	public void myclink(View v) {

		
	}

	
	private synchronized void pulldata()
	{

		getApi().borrow("dai", currPage+"", pageSize+"", new callback());
	}
	
	
	private void initListView()
	{
		String _list=ConfigPrefereces.getInvestDYD(getMainActivity());
		// The cache seeds only an empty list, so a rebuilt view keeps the items already loaded;
		// cached JSON that fails to parse is ignored and the list stays empty.
		if(list.size()==0&&!TextUtils.isEmpty(_list))
		{
			try {
				List<InvestVo> investVos=JSON.parseArray(_list, InvestVo.class);
				list.addAll(investVos);
			} catch (Exception e) {
			}
		}
		adapter=new InvestAdapter(getMainActivity(), list);
		lvList.setAdapter(adapter);
		lvList.setHeadLine(View.GONE);
		lvList.setFootLine(View.GONE);
		lvList.setPullLoadEnable(true); 
		lvList.setPullRefreshEnable(true); 
		lvList.closeRefreshTime(true);
		lvList.setXListViewListener(new myListViewListener());
		lvList.setOnItemClickListener(new onItemClickListener());
	}

	private void stopLoad(int type)
	{
		switch (type) {
		case 0:
			lvList.stopRefresh();
			lvList.stopLoadMore();
			break;
		case 1:
			lvList.stopRefresh(4);
			lvList.stopLoadMore();
			break;
		default:
			break;
		}
	}
	
	
	
	private class callback extends PanLvApi.ClientAjaxCallback
	{
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			String _list=ApiErrorCode.getList(t);
			try {
				if(TextUtils.isEmpty(_list))
				{
					// An empty payload undoes a load-more, e.g. currPage 3 goes back to 2, while
					// page 1 is kept as it is.
					if(currPage>1)
					{
						currPage--;
					}
					stopLoad(0);
					return;
				}
				// Parsed first, so a page that fails to parse leaves the list and the cache.
				List<InvestVo> investVos=JSON.parseArray(_list, InvestVo.class);
				// Page 1 is a full reload: it drops the old rows and saves the raw JSON so the
				// next launch can show it before any request.
				if(currPage==1)
				{
					list.clear();
					ConfigPrefereces.setInvestDYD(getMainActivity(), _list);
				}
				if(investVos.size()==0)
				{
					currPage--;
				}
				list.addAll(investVos);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				if(currPage>1)
				{
					currPage--;
				}
			}
			// Both pull indicators are stopped whatever the outcome, including after a parse
			// error.
			stopLoad(0);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			if(currPage>1)
			{
				currPage--;
			}
			stopLoad(0);
		}
	}
	
	private class myListViewListener implements XListView.IXListViewListener
	{

		@Override
		public void onRefresh() {
			// Starting over at page 1 makes the callback replace the list rather than append.
			currPage=1;
			pulldata();
		}

		@Override
		public void onLoadMore() {
			currPage++;
			pulldata();
		}
		
	}
	
	private class onItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Positions run one ahead of the adapter's items, so row 1 maps to item 0; a
				// position outside the items is swallowed by the catch.
				InvestVo investVo=adapter.getItem(position-1);
				Intent intent=new Intent(getMainActivity(), ProjectDetailActivity.class);
				intent.putExtra("data", investVo);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
		
	}
}
