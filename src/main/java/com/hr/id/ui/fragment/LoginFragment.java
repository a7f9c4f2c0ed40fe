/*
 * Login screen: submit checks the username and password with RegisterUtil, showing a toast and
 * stopping at the first one that fails, then hides the keyboard and sends the login request. The
 * callback shows the loading dialog while the request runs. On a response with data it builds a
 * CustomerVo, stores it with the typed password, marks the app as logged in and switches the host
 * to the "acount_f" fragment. The title's right button opens registration and the forget link
 * opens password recovery.
 */
package com.hr.id.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.ui.ForgetPhoneActivity;
import com.hr.id.ui.RegisterActivity;
import com.hr.id.ui.base.MyTitleFragment;
import com.hr.id.utils.RegisterUtil;
import com.hr.id.vo.CustomerVo;
import com.hr.id.widget.ClearEditText;

import net.tsz.afinal.annotation.view.ViewInject;

public class LoginFragment extends MyTitleFragment
{

	private View view;
	@ViewInject(id=R.id.login_username)
	private ClearEditText edUid;
	@ViewInject(id=R.id.login_pwd)
	private ClearEditText edPwd;
	@ViewInject(click="myclink",id=R.id.login_forget)
	private TextView tvForget;
	@ViewInject(click="myclink",id=R.id.login_login)
	private TextView tvLogin;
	private String username;
	/**
	 * Kept in a field because the callback needs the typed password after the response arrives.
	 */
	private String pwd;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view=inflater.inflate(R.layout.login_fragment,null);
		baseInit(view);
		
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initTitle() {
		setTitleContent("登录");
		setTitleRight("注册");
	}

	@Override
	protected void titleBtnRight() {
		super.titleBtnRight();
		StartActivity(RegisterActivity.class);
	}

	@Override
	public void myResume() {
		super.myResume();
	}
	/**
	 * Values are trimmed before validation, so surrounding spaces neither count toward nor fail
	 * the length rules.
	 */
	private void submit() {
		username=edUid.getText().toString().trim();
		if(!RegisterUtil.validateUserName_login(username))
		{
			showToast("请输长度为2-18位的用户名！");
			return;
		}
		pwd=edPwd.getText().toString().trim();
		if(!RegisterUtil.validatePassword(pwd))
		{
			showToast("请输长度为6-18位的密码！");
			return;
		}
		getMainActivity().hideSoftKeyboard();
		getApi().login(username, pwd, new callBack());
	}

	public void myclink(View v) {

		if(tvLogin==v){
			submit();
		}else if(tvForget==v){
			StartActivity(ForgetPhoneActivity.class);
		}
	}
	
	
	private class callBack extends PanLvApi.ClientAjaxCallback
	{
		@Override
		public void onStart() {
			super.onStart();
			getMainActivity().getLoadingDialog().show();
		}
		
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			getMainActivity().getLoadingDialog().cancel();
			
			String _data=ApiErrorCode.getData(t);
			// With an empty data part the dialog is closed and nothing else happens here.
			if(!TextUtils.isEmpty(_data))
			{
				try {
					// Inputs are cleared before parsing; if parsing then throws, the fields stay
					// empty and the user is not logged in.
					edUid.setText("");
					edPwd.setText("");
					CustomerVo customerVo=JSON.parseObject(_data, CustomerVo.class);
					// The stored customer carries the password the user typed, not one from the
					// response.
					customerVo.setPassword(pwd);
					setCustomerVo(customerVo);
					application.setLogin(true);
					getMainActivity().changeFragment("acount_f");
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			getMainActivity().getLoadingDialog().cancel();
			// Any request failure closes the dialog and shows a generic network error toast.
			showToast("网络错误！");
		}
	}
}
