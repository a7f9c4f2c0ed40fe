/*
 * Registration screen that collects a username, phone number, SMS code, password twice and an
 * optional inviter, checks them in a fixed order and posts them through getApi().register.
 * Requesting an SMS code disables the code button behind a 60-second countdown, which ends
 * normally, is reset when the screen is destroyed, or is stopped early when the server reports the
 * request failed. The agreement toggle gates submission. Both the title's right button and the
 * enter button lead to submit.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.utils.RegisterUtil;
import com.hr.id.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterActivity extends MyTitleActivity{

	/**
	 * click="myclink" sends taps on these four views to myclink, which tells them apart by
	 * reference.
	 */
	@ViewInject(id=R.id.register_checked,click="myclink")
	private TextView tvChecked;
	@ViewInject(id=R.id.register_xy,click="myclink")
	private TextView tvXY;
	@ViewInject(id=R.id.register_code_icon,click="myclink")
	private TextView tvCode;
	@ViewInject(id=R.id.register_enter,click="myclink")
	private TextView tvEnter;
	
	@ViewInject(id=R.id.register_phone)
	private ClearEditText edPhone;
	@ViewInject(id=R.id.register_code)
	private ClearEditText edCode;
	@ViewInject(id=R.id.register_pwd)
	private ClearEditText edPwd1;
	@ViewInject(id=R.id.register_pwd2)
	private ClearEditText edPwd2;
	@ViewInject(id=R.id.register_yqr)
	private ClearEditText edYQR;
	@ViewInject(id=R.id.register_username)
	private ClearEditText edUserName;
	
	/**
	 * At most one countdown is kept. startCountDownTimer replaces it and onDestroy cancels it.
	 */
	private CountDownTimer timer;
	
	/**
	 * Starts true, so the terms count as accepted until the user toggles tvChecked. submit refuses
	 * while it is false.
	 */
	private boolean isChecked=true;
	/**
	 * Reread from the inputs on every submit or pullCode, so they hold the latest attempt's
	 * values.
	 */
	private String phone,pwd1,pwd2,yqr,code,username;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		baseInit();
	}

	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("注册");
		setTitleRight("提交");
	}

	@Override
	protected void titleBtnRight() {
		super.titleBtnRight();
		submit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		if(timer!=null){
			// cancel stops the ticks but does not fire onFinish, so onFinish is called by hand to
			// restore the label and re-enable the button.
			try {
				timer.cancel();
				timer.onFinish();
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}
	
	private void setChecked(){
		if(isChecked) tvChecked.setBackgroundResource(R.drawable.check_style_pressed);
		else tvChecked.setBackgroundResource(R.drawable.check_style_normal);
	}
	
	private void pullCode(){
		phone=edPhone.getText().toString().trim();
		// With an invalid phone, no request is sent and no countdown starts.
		if(!RegisterUtil.validatePhone(phone)){
			showToast("请输入正确的手机号码！");
			return;
		}
		getApi().register_code(phone, new codeCallBack());
		// The countdown starts as soon as the request is issued, before any answer. codeCallBack
		// undoes it if the server reports failure.
		startCountDownTimer();
	}
	
	private synchronized void startCountDownTimer(){
		// Any running countdown is cancelled and reset first, so two timers never write to tvCode
		// at once.
		if(timer!=null){
			timer.cancel();
			timer.onFinish();
		}
		// 60 000 ms in total with a tick every 1 000 ms. onTick shows whole seconds left, e.g. 59
		// 400 ms left shows 59.
		timer=new CountDownTimer(60*1000,1*1000){

			@Override
			public void onTick(long millisUntilFinished) {
				tvCode.setText("重新获取("+(millisUntilFinished/1000)+")");
			}

			@Override
			public void onFinish() {
				tvCode.setText("免费获取");
				tvCode.setEnabled(true);
			}
			
		}.start();
		// The button stays disabled until onFinish or codeCallBack re-enables it.
		tvCode.setEnabled(false);
	}
	
	/**
	 * Each check shows the first failing message and stops, so at most one toast appears per
	 * attempt.
	 */
	private void submit() {
		if (!isChecked) {
			showToast("请同意《iD金融服务条款》");
			return;
		}
		username = edUserName.getText().toString().trim();
		if (!RegisterUtil.validateUserName(username)) {
			showToast("请输6-18位用户名！");
			return;
		}
		phone = edPhone.getText().toString().trim();
		if (!RegisterUtil.validatePhone(phone)) {
			showToast("请输入正确的手机号码！");
			return;
		}

		code = edCode.getText().toString().trim();
		// Only the length is checked: "12345" is rejected, while any six characters pass, digits
		// or not.
		if(TextUtils.isEmpty(code)||code.length()!=6){
			showToast("请输6为短信验证码！！");
			return;
		}
		pwd1 = edPwd1.getText().toString().trim();
		if (!RegisterUtil.validatePassword(pwd1)) {
			showToast("请输6-18位账户密码！");
			return;
		}
		pwd2 = edPwd2.getText().toString().trim();
		if (!RegisterUtil.validatePassword(pwd2)) {
			showToast("确认密码输入有误！");
			return;
		}
		if (!RegisterUtil.validate(pwd1, pwd2)) {
			showToast("两次密码输入不一致！");
			return;
		}

		// The inviter is not validated and is sent even when it is an empty string.
		yqr = edYQR.getText().toString().trim();

		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		// Only pwd1 is sent. pwd2 exists only for the comparison above.
		map.put("password", pwd1);
		map.put("phone", phone);
		map.put("mobile_yzm", code);
		map.put("invite_user", yqr);

		getApi().register(map, new callBack());
	}	

	public void myclink(View v) {
		if (tvChecked == v) {
			isChecked = !isChecked;
			setChecked();
		} else if (tvCode == v) {
			pullCode();
		} else if (tvXY == v) {
			StartActivity(ArticleActivity.class);
		} else if(tvEnter==v){
			submit();
		}
	}
	
	/**
	 * The loading dialog opens in onStart and is cancelled on both success and failure. Exceptions
	 * while reading the reply are swallowed.
	 */
	private class callBack extends PanLvApi.ClientAjaxCallback {

		@Override
		public void onStart() {
			super.onStart();
			getLoadingDialog().show();
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			getLoadingDialog().cancel();
			try {
				// When the reply is not a success, the dialog just closes with no message and the
				// screen stays open.
				if(ApiErrorCode.isSuccess(t)){
					showToast("恭喜你注册成功，赶紧登陆吧！");
					finish();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			getLoadingDialog().cancel();
			showToast("抱歉！，网络异常，请重试！");
		}
		
	}
	
	/**
	 * No onFailure override here, so a network failure leaves the countdown running until it ends
	 * on its own.
	 */
	private class codeCallBack extends PanLvApi.ClientAjaxCallback{
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			try {
				// the code comes by SMS and the server checks it on register
				if(!ApiErrorCode.isSuccess(t)){
					// After cancel, onFinish never runs, so the label and enabled state are reset
					// directly.
					timer.cancel();
					tvCode.setText("免费获取");
					tvCode.setEnabled(true);
				}
			} catch (Exception e) {
			}
		}
	}
}
