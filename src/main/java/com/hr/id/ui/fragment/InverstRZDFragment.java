/*
 * Same paged, cached investment list as the DYD tab, but for the "rong" category and with its own
 * preferences cache. When the fragment first becomes visible, initListView fills the list from the
 * cached JSON and attaches the adapter, and pulldata runs only when the list is still empty.
 * Pull-to-refresh sets currPage to 1 and load-more increments it, and the callback then either
 * replaces the list (page 1) or appends to it. Failed or empty pages step currPage back. Tapping a
 * row passes its InvestVo to ProjectDetailActivity.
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

public class InverstRZDFragment extends MyBaseFragment {

	
	private View view;
	@ViewInject(id = R.id.list)
	private XListView lvList;
	private InvestAdapter adapter;
	private int pageSize = 20;
	/**
	 * Current page, starting at 1; incremented ahead of a load-more and decremented again by the
	 * callback if the page yields nothing, so a retry requests the same page.
	 */
	private int currPage = 1;
	/**
	 * Shared in place with the adapter; changes must be followed by notifyDataSetChanged.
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// The adapter is null only until the first visible call, so setup and the initial
			// fetch happen once.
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

	@Override
	public void myResume() {
		super.myResume();
		if(!isFrist){
			init();
		}
	}

	private void init() {

		
	}
	
	public void myclink(View v) {

		
	}
	
	

	
	
	private synchronized void pulldata()
	{

		getApi().borrow("rong", currPage+"", pageSize+"", new callback());
	}
	
	private void initListView()
	{
		String _list=ConfigPrefereces.getInvestRZD(getMainActivity());
		// Cached JSON is used only while the list is empty; a bad cache entry is dropped silently,
		// leaving an empty list.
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
					// With no payload a load-more is undone (page 4 back to 3); page 1 keeps its
					// value.
					if(currPage>1)
					{
						currPage--;
					}
					stopLoad(0);
					return;
				}
				// Parsed first, so a page that fails to parse leaves the list and the cache.
				List<InvestVo> investVos=JSON.parseArray(_list, InvestVo.class);
				// On page 1 the old rows are cleared and this response becomes the cache shown on
				// the next start.
				if(currPage==1)
				{
					list.clear();
					ConfigPrefereces.setInvestRZD(getMainActivity(), _list);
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
			// Stops refresh and load-more indicators even if parsing threw.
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
			// Page 1 tells the callback to replace the list instead of appending.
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
				// Adapter items start at position 1, hence the minus one; an out-of-range tap does
				// nothing because of the catch.
				InvestVo investVo=adapter.getItem(position-1);
				Intent intent=new Intent(getMainActivity(), ProjectDetailActivity.class);
				intent.putExtra("data", investVo);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
		
	}
}
