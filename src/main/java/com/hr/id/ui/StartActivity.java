/*
 * Splash screen: each resume starts a thread that, after 500 ms, broadcasts an init action to a
 * receiver registered in onCreate. The receiver acts once. If the network is up and a logged-in
 * customer is stored, it logs in again with the stored username and password and refreshes the
 * stored customer. Otherwise it waits 1.5 s. Every path ends in init, which starts HRNativeService
 * and opens the welcome screen on the first launch or the main screen after that.
 */
package com.hr.id.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.service.HRNativeService;
import com.hr.id.ui.base.MyBaseActivity;
import com.hr.id.utils.PreferencesUtil;
import com.hr.id.utils.StatisticsUtil;
import com.hr.id.vo.CustomerVo;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页面
 */
public class StartActivity extends MyBaseActivity{
	/**
	 * Unregistered in the first onReceive and again in onDestroy. The try in unregisterReceiver
	 * absorbs the IllegalArgumentException from the second call.
	 */
	private BroadcastReceiver mReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		StatisticsUtil.updateOnlineConfig(getBaseContext());
		// Turns off MobclickAgent's own uncaught-exception capture.
		MobclickAgent.setCatchUncaughtExceptions(false);
		mReceiver=new MyBroadcastReceiver();
		registerReceiver();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume posts a new delayed broadcast. Only the first is handled, because the
		// receiver unregisters itself.
		startEngine();
	}
	private void registerReceiver(){
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.hr.id.ACTION_SUCCESS_INIT");
		registerReceiver(mReceiver, intentFilter);
	}
	private void unregisterReceiver(){
		if(mReceiver!=null)
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {}
	}
	private void init(){
		startService(new Intent(getBaseContext(), HRNativeService.class));
		// A stored value of 0, the default, marks the first launch. The flag is set to 1 before
		// leaving, so the next launch goes to MainActivity.
		int nShow=PreferencesUtil.getIntPreference(getBaseContext(), "welcome", "showwelcome",0);
		if(nShow==0){
			PreferencesUtil.setIntPreference(getBaseContext(), "welcome", "showwelcome",1);
			show(WelComeActivity.class);
		}else show(MainActivity.class);
	}
	private void show(Class<?> cls){
		StartActivityAndFinish(cls);
	}
	private void startEngine(){
		initDelayed(500);
	}
	private void initDelayed(final int delayMillis){
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				// The delay runs on this background thread, so the screen renders while it waits.
				SystemClock.sleep(delayMillis);
				sendBroadcast(new Intent("com.hr.id.ACTION_SUCCESS_INIT"));
			}
		});
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}
	
	private class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if("com.hr.id.ACTION_SUCCESS_INIT".equals(action)){
				// once: a later resume's broadcast must not log in or open the next screen again
				unregisterReceiver();
				// The checks short-circuit, so the login runs only when all three hold.
				if(checkNetWork(true)&&application.isLogin()&&getCustomerVo()!=null) 
					getApi().login(getCustomerVo().getUsername(), getCustomerVo().getPassword(), new callBack());
				else {
					// This sleep runs inside onReceive on the main thread, so the splash stays
					// frozen for 1.5 s before moving on.
					SystemClock.sleep(1500);
					init();
				}
			}
		}
	}
	private class callBack extends PanLvApi.ClientAjaxCallback{

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			try {
				String _data=ApiErrorCode.getData(t);
				if(!TextUtils.isEmpty(_data)){
					CustomerVo customerVo=JSON.parseObject(_data,CustomerVo.class);
					// The password is copied from the stored customer before the stored one is
					// replaced, so the next launch's login still has it.
					customerVo.setPassword(getCustomerVo().getPassword());
					setCustomerVo(customerVo);
				}
			} catch (Exception e) {
			}
			// Runs whether the data was empty, parsed or threw, so a bad reply never blocks
			// startup.
			init();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// A failed login also proceeds to the next screen.
			init();
		}
	}
}
