/*
 * Lets the user change the login password from three fields: current password, new password, and
 * the new password repeated. On submit, the checks run in a fixed order and only the first failure
 * is shown as a toast. The current password is matched against the locally stored customer. If
 * every check passes, the change is sent to the API, and the callback stores the returned customer
 * with the new password, then closes the screen.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.utils.RegisterUtil;
import com.hr.id.vo.CustomerVo;
import com.hr.id.widget.ClearEditText;

import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyPwdActivity extends MyTitleActivity {

	@ViewInject(id = R.id.modifypawd_pwd1)
	private ClearEditText edPwd1;
	@ViewInject(id = R.id.modifypawd_pwd2)
	private ClearEditText edPwd2;
	@ViewInject(id = R.id.modifypawd_pwd3)
	private ClearEditText edPwd3;
	
	@ViewInject(click = "myclink", id = R.id.modifypawd_enter)
	private TextView tvEnter;
	
	/**
	 * Holds the new password from submit until the callback, because the server's customer object
	 * is then given this password before it is stored.
	 */
	private String newpasswd;
	
	/**
	 * 
	 * @功能: 生命周期
	 * @参数: @param savedInstanceState 参数 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moditypwd_activity);
		baseInit();
		
		// With long-press and text selection turned off, no copy or paste menu appears on the
		// password fields.
		edPwd1.setLongClickable(false);
		edPwd1.setTextIsSelectable(false);
		
		edPwd2.setLongClickable(false);
		edPwd2.setTextIsSelectable(false);
		
		edPwd3.setLongClickable(false);
		edPwd3.setTextIsSelectable(false);
		
	}
	
	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("修改登录密码");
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
	 * @功能 私有方法
	 */
	private void submit() {

		/** 原始密码-验证 */
		String pwd1 = edPwd1.getText().toString().trim();
		if(TextUtils.isEmpty(pwd1)) {
			showToast("请输入原始密码！");
		}else {
			if(!RegisterUtil.validatePassword(pwd1)) {
				showToast("输6位以上数字加字母原始密码！");
			}else if(!getCustomerVo().getPassword().equals(pwd1)) {
				showToast("原始密码输入不正确！");
			}else {
				
				/** 新密码-验证 */
				String pwd2 = edPwd2.getText().toString().trim();
				if(TextUtils.isEmpty(pwd2)) {
					showToast("请输入新密码！");
				}else if(!RegisterUtil.validatePassword(pwd2)) {
					showToast("请输6位以上数字加字母新密码！");
				}else {

					/** 新密码-再次验证 */
					String pwd3 = edPwd3.getText().toString().trim();
					if(TextUtils.isEmpty(pwd3)) {
						showToast("请再次输入新密码！");
					}else if(!RegisterUtil.validatePassword(pwd3)) {
						showToast("请输6位以上数字加字母新密码！");
					}else if(!RegisterUtil.validate(pwd2, pwd3)) {
						showToast("两次输入密码不一致！");
					}else {
						
						newpasswd = pwd2;
						// The request sends the user id with both the old and new password; the
						// loading dialog opens in onStart.
						getApi().modifyPwd(getCustomerVo().getUser_id(), pwd1, pwd2, new callback());
						
					}
					
				}

			}
		}
		
	}
	
	/**
	 * @功能 点击事件
	 * @param v
	 */
	public void myclink(View v) {
		
		if(tvEnter == v) {
			
			submit();
			
		}
		
	}
	
	/** 
	 * @功能: 修改密码请求回调
	 */
	private class callback extends PanLvApi.ClientAjaxCallback {

		@Override
		public void onStart() {
			super.onStart();
			getLoadingDialog().show();
		}

		@Override
		public void onSuccess(String t) {
			
			super.onSuccess(t);
			
			getLoadingDialog().cancel();
			
			// An empty data part of the response counts as failure.
			String _data = ApiErrorCode.getData(t);
			if(TextUtils.isEmpty(_data)) {
				
				showToast("密码修改失败！");
				
			}else {
				
				try {
					
					CustomerVo customerVo = JSON.parseObject(_data, CustomerVo.class);
					customerVo.setPassword(newpasswd);
					setCustomerVo(customerVo);
					
					showToast("密码修改成功！");

					// The screen closes only after a successful parse and store; if an exception
					// is caught below, it stays open with no message.
					finish();
					
				}catch (Exception e) {
				}
				
			}
			
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			showToast("密码修改失败！");
			// Every failure path cancels the loading dialog that onStart opened.
			getLoadingDialog().cancel();
		}
		
	}
	
}
