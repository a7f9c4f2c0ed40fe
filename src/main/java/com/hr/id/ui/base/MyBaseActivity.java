/*
 * Gives each app activity shared setup and shortcuts. onCreate fetches the application singleton
 * and registers the activity with ActivityStackManager, and onDestroy unregisters it. onResume and
 * onPause report to StatisticsUtil. The helpers forward to MyApplication for the customer,
 * database, Api, toasts and network checks, so they work only after onCreate has set application.
 * The loading dialog is created lazily, one per activity.
 */
package com.hr.id.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.hr.id.api.Api;
import com.hr.id.application.MyApplication;
import com.hr.id.manager.ActivityStackManager;
import com.hr.id.utils.StatisticsUtil;
import com.hr.id.vo.CustomerVo;
import com.hr.id.widget.MyLoadingDialog;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;

/**
 * Base for app activities, the twin of MyBaseFragment. setContentView fills the @ViewInject
 * fields (FinalActivity).
 */
public class MyBaseActivity extends FinalActivity {
	protected MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = MyApplication.getInstance();
		ActivityStackManager.getInstance().add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtil.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, so ActivityStackManager.finishActivity no longer reaches
		// this activity while it is torn down.
		ActivityStackManager.getInstance().remove(this);
		super.onDestroy();
	}

	//打开一个Activity对象
	public void StartActivity(Class<?> cz) {
		// Starts the target with an explicit intent that carries no extras; a caller that needs
		// extras builds its own intent.
		startActivity(new Intent(this, cz));
	}

	//打开一个Activity并关闭当前页面
	public void StartActivityAndFinish(Class<?> cz) {
		StartActivity(cz);
		// finish comes after the new activity is requested, so the current screen leaves the back
		// stack and Back does not return to it.
		finish();
	}

	public CustomerVo getCustomerVo() {
		return application.getCustomerVo();
	}

	public void setCustomerVo(CustomerVo Obj) {
		application.setCustomerVo(Obj);
	}

	public FinalDb getFinalConfigDb() {
		return application.getFinalConfigDb();
	}

	public Api getApi() {
		return application.getApi();
	}

	public void showToast(String content) {
		application.showToast(content);
	}

	protected boolean checkNetWork(boolean isShowToast) {
		return application.checkNetWork(isShowToast);
	}

	private MyLoadingDialog myLoadingDialog;
	public MyLoadingDialog getLoadingDialog() {
		// Built once and then reused.
		if (myLoadingDialog == null) {
			myLoadingDialog = new MyLoadingDialog(this);
		}
		return myLoadingDialog;
	}

	public void hideSoftKeyboard() {
		View view = getCurrentFocus();
		// With nothing focused there is no window token to pass, so the keyboard is left as it is.
		if (view != null)
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
