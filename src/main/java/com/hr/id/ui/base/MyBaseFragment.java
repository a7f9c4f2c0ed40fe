/*
 * Base fragment that gives subclasses shared access to the application singleton's user,
 * databases, API, toast and network check, plus view injection, a lazy loading dialog, activity
 * launching and sp-to-pixel conversion. The application reference is fetched in onCreate, so every
 * delegating getter needs onCreate to have run first. isFrist turns false once the host activity
 * is created, so subclasses can tell the first load from later ones.
 */
package com.hr.id.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hr.id.api.Api;
import com.hr.id.application.MyApplication;
import com.hr.id.ui.MainActivity;
import com.hr.id.utils.StatisticsUtil;
import com.hr.id.vo.CustomerVo;
import com.hr.id.widget.MyLoadingDialog;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;

public class MyBaseFragment extends Fragment {
	//是否是第一次加载的标志
	protected boolean isFrist=true;
	protected MyApplication application;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application= MyApplication.getInstance();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every subclass reports under the same fixed page name, both here and in onPause.
		StatisticsUtil.onPageStart("MainScreen");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.onPageEnd("MainScreen");
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isFrist=false;
	}
	
	@Override
	public void onDestroy() {
		// Exceptions from the subclass cleanup hook are swallowed so that super.onDestroy still
		// runs.
		try {
			myDestroy();
		} catch (Exception e) {}
		super.onDestroy();
	}
	
	public void myDestroy(){
		
	}
	
	
	protected void setView(View view){
		FinalActivity.initInjectedView(this, view);
	}
	
	public void myResume(){
		
	}
	//取MainActivity对象，方便操作
	public MainActivity getMainActivity(){
		MainActivity act=null;
		// Returns null when the fragment is detached or hosted by any other activity, so callers
		// must check the result.
		if(this.getActivity()!=null && this.getActivity() instanceof MainActivity){
			act=(MainActivity) this.getActivity();
		}
		return act;
	}
	//打开一个Activity对象
	public void StartActivity(Class<?> cz){
		Intent intent=new Intent(this.getActivity(), cz);
		this.getActivity().startActivity(intent);
	}
	
	
	public CustomerVo getCustomerVo(){
		return application.getCustomerVo();
	}
	
	public void setCustomerVo(CustomerVo Obj){
		application.setCustomerVo(Obj);
	}
	
	
	public FinalDb getFinalDb(){
		return application.getFinalDb();
	}
	
	public FinalDb getFinalConfigDb(){
		return application.getFinalConfigDb();
	}
	
	public Api getApi(){
		return application.getApi();
	}
	
	public void showToast(String content){
		application.showToast(content);
	}
	
	
	protected boolean checkNetWork(boolean isShowToast){
		
		return application.checkNetWork(isShowToast);
	}
	
	private MyLoadingDialog myLoadingDialog;
	public MyLoadingDialog getMyLoading(){
		if (myLoadingDialog==null) {
			// Created once per fragment on first use and bound to the activity attached at that
			// moment.
			myLoadingDialog=new MyLoadingDialog(getActivity());
		}
		return myLoadingDialog;
	}
	
	
	
	//sp 转像素
	public int sp2px(float spValues) {
		float fontScale = getActivity().getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncation rounds to the nearest pixel: 15sp at a scaled density of
		// 1.5 gives 22.5 + 0.5 = 23.
		return (int) (spValues * fontScale + 0.5f);
	}
}
