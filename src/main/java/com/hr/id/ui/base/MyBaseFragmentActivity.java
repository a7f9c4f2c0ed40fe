/*
 * Does for FragmentActivity what MyBaseActivity does for FinalActivity. onCreate registers with
 * ActivityStackManager and onDestroy unregisters. onResume and onPause report to StatisticsUtil,
 * and the customer goes through MyApplication. Since FragmentActivity injects no views,
 * setContentView is overridden to run FinalActivity.initInjectedView, so @ViewInject fields stay
 * null until it is called.
 */
package com.hr.id.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.hr.id.application.MyApplication;
import com.hr.id.manager.ActivityStackManager;
import com.hr.id.utils.StatisticsUtil;
import com.hr.id.vo.CustomerVo;
import com.hr.id.widget.MyLoadingDialog;

import net.tsz.afinal.FinalActivity;

/**
 * Base for the activities that host fragments, the FragmentActivity twin of MyBaseActivity.
 * setContentView fills the @ViewInject fields.
 */
public class MyBaseFragmentActivity extends FragmentActivity {
	protected MyApplication application;
	protected ActivityStackManager activityManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = MyApplication.getInstance();
		activityManager = ActivityStackManager.getInstance();
		activityManager.add(this);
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
		// Uses the manager stored in onCreate, keeping the removal paired with the add.
		activityManager.remove(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Only this int overload injects; setContentView with a View leaves the @ViewInject fields
		// unset.
		FinalActivity.initInjectedView(this);
	}

	//打开一个Activity并关闭当前页面
	public void StartActivityAndFinish(Class<?> cz) {
		startActivity(new Intent(this, cz));
		// The new activity is requested before finish, so Back does not return here.
		finish();
	}

	public CustomerVo getCustomerVo() {
		return application.getCustomerVo();
	}

	public void setCustomerVo(CustomerVo Obj) {
		application.setCustomerVo(Obj);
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
		// With no focused view there is no window token, so the keyboard is left as it is.
		if (view != null)
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
