/*
 * Shows the current user's investment records in a paged, pull-to-refresh list and opens a detail
 * screen for a tapped record. On creation, initListView first fills the list from the per-user
 * cached first page, then pulldata asks the API for page currPage with pageSize rows. The callback
 * class replaces or appends rows in the shared list the adapter displays. Pull-down resets
 * currPage to 1 and pull-up raises it; when a page fails or comes back empty, the callback steps
 * it back so the next pull-up retries that page.
 */
package com.hr.id.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.adapter.MyInvestAdapter;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.preferences.ConfigPrefereces;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.utils.LogUtil;
import com.hr.id.vo.InvestVo;
import com.hr.id.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 功能：我的投资项目
 */
public class MyInvestActivity extends MyTitleActivity{

	@ViewInject(id = R.id.myinvest_list)
	private XListView lvList;
	private MyInvestAdapter adapter;
	private int pageSize = 30;
	/**
	 * 1-based page of the latest request; e.g. onLoadMore moves 2 to 3, and an empty or failed
	 * page 3 sets it back to 2.
	 */
	private int currPage = 1;
	
	/**
	 * Backing list shared with the adapter; it is only cleared and filled in place, so
	 * notifyDataSetChanged shows every change.
	 */
	private List<InvestVo> list = new ArrayList<InvestVo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinvest_activity);
		baseInit();
		initListView();
		pulldata();
	}

	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("投资项目");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 分页请求数据
	 */
	private void pulldata() {
		// The answer arrives asynchronously in callback, which reads currPage at that moment to
		// decide between replacing and appending.
		getApi().myInvestLog(getCustomerVo().getUser_id(),currPage+"",pageSize+"",new callback());
	}
	
	/**
	 * 分页请求回调
	 *
	 */
	private class callback extends PanLvApi.ClientAjaxCallback{
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			/**
			 * 解析从服务器返回的数据
			 */
			String _list = ApiErrorCode.getList(t);
			LogUtil.e(_list);
			try {
				// No list part means no rows: the page is rolled back (not below 1) and the
				// indicators stop without touching the list.
				if(TextUtils.isEmpty(_list)){
					if(currPage>1)
						currPage--;
					stopLoad(0);
					return;
				}
				//解析新的数据 (first, so a page that fails to parse leaves the list and the cache)
				List<InvestVo> investVos = JSON.parseArray(_list, InvestVo.class);
				/**
				 * 如果是第一页，清空列表
				 */
				if(currPage==1){
					// Only page 1 replaces the rows and rewrites the cache, so the cache holds the
					// newest first page and later pages append below it.
					list.clear();
					/**
					 * 写入缓存
					 */
					ConfigPrefereces.setMyInvest(getBaseContext(), getCustomerVo().getUser_id(), _list);
				}
				// An empty array undoes the page increment, so the next pull-up asks for the same
				// page again.
				if(investVos.size()==0){
					currPage--;
				}
				list.addAll(investVos);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				// Parse or display errors are swallowed; only the page number is rolled back
				// before the indicators stop.
				if(currPage>1)
					currPage--;
			}
			
			stopLoad(0);
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// A network or server failure keeps the current rows and rolls the page back so it can
			// be retried.
			if(currPage>1)
				currPage--;
			stopLoad(0);
		}
	}
	
	public void myclink(View v){
	}
	
	/**
	 * 初始化列表
	 * 首先从缓存中读取数据
	 */
	private void initListView() {
		// Cached first-page JSON lets old rows show before the network answers; an unparsable
		// cache is ignored and the list starts empty.
		String _list = ConfigPrefereces.getMyInvest(getBaseContext(), getCustomerVo().getUser_id());
		if(!TextUtils.isEmpty(_list)){
			List<InvestVo> investVos;
			try {
				investVos = JSON.parseArray(_list, InvestVo.class);
				list.addAll(investVos);
			} catch (Exception e) {
			}
		}
		adapter = new MyInvestAdapter(getBaseContext(), list);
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
	 * 停止刷新和加载
	 * @param type
	 * 0 直接停止
	 * 1 以参数4停止刷新
	 */
	private void stopLoad(int type){
		switch(type){
		case 0:lvList.stopRefresh();lvList.stopLoadMore();break;
		case 1:lvList.stopRefresh(4);lvList.stopLoadMore();break;
		}
	}
	
	/**
	 * 监听下拉刷新，上滑加载事件
	 *
	 */
	private class myListViewListener implements XListView.IXListViewListener{
		@Override
		public void onRefresh() {
			// Refresh restarts at page 1, which makes the callback clear the list and rewrite the
			// cache.
			currPage = 1;
			pulldata();
		}
		@Override
		public void onLoadMore() {
			currPage++;
			pulldata();
		}
		
	}
	
	private class onItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// The click position is shifted down by one before indexing, so position 1 opens
				// the first record; any exception here is swallowed and the tap does nothing.
				InvestVo vo = adapter.getItem(position-1);
				//打开我的项目详情界面
				Intent intent = new Intent(getBaseContext(), MyProjectDetailActivity.class);
				// MyProjectDetailActivity closes at once if this id is empty.
				intent.putExtra("id", vo.getId());
				intent.putExtra("user_id", vo.getUser_id());
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
