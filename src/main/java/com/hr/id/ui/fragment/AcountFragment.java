/*
 * Account screen that shows balances for the logged-in user, first from a JSON copy cached in
 * preferences under the user id, then from a fresh API response that also refreshes that cache.
 * Clicks on the bound views are routed by identity in myclink to open the money, investment,
 * application or settings screens. On myResume after the first load, a refresh flag on the
 * application triggers a one-time reload.
 */
package com.hr.id.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.preferences.ConfigPrefereces;
import com.hr.id.ui.ApplicantActivity;
import com.hr.id.ui.MyInvestActivity;
import com.hr.id.ui.MyMoneyActivity;
import com.hr.id.ui.SettingActivity;
import com.hr.id.ui.base.MyBaseFragment;
import com.hr.id.vo.MyAccountVo;

import net.tsz.afinal.annotation.view.ViewInject;

/***
 * 账户界面
 * 
 */

public class AcountFragment extends MyBaseFragment {

	/**
	 * The click attribute names myclink as the handler that setView binds for this view; the other
	 * click-enabled fields share it.
	 */
	@ViewInject(id = R.id.acount_allmoney, click = "myclink")
	private TextView tvAllMoney;
	@ViewInject(id = R.id.acount_kyje)
	private TextView tvKYJE;
	@ViewInject(id = R.id.acount_djje)
	private TextView tvDJJE;
	@ViewInject(id = R.id.acount_tzje)
	private TextView tvTZJE;
	@ViewInject(id = R.id.acount_dslx)
	private TextView tvDSLX;
	@ViewInject(id = R.id.acount_zjgl, click = "myclink")
	private RelativeLayout rlZJGL;
	@ViewInject(id = R.id.acount_wytz, click = "myclink")
	private RelativeLayout rlWDTZ;
	@ViewInject(id = R.id.acount_sqjk, click = "myclink")
	private RelativeLayout rlSQJK;
	@ViewInject(id = R.id.acount_setting, click = "myclink")
	private TextView tvSetting;
	@ViewInject(id = R.id.account_username, click = "myclink")
	private TextView tvUserName;
	
	private MyAccountVo myAccountVo;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.acount_fragment, null);
		setView(view);
		try {
			// A missing or unreadable cache is ignored, leaving the fields as laid out until the
			// API call below returns.
			myAccountVo = JSON.parseObject(ConfigPrefereces.getMyAccount(
					getMainActivity(), getCustomerVo().getUser_id()),MyAccountVo.class);
			if(myAccountVo!=null){
				initData();
			}
		} catch (Exception e) {
		}
		tvUserName.setText(getCustomerVo().getUsername());
		pulldata();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void pulldata() {
		getApi().getAccountInfo(getCustomerVo().getUser_id(), new callback());
	}
	
	private class callback extends PanLvApi.ClientAjaxCallback {
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// Only a non-empty data section replaces the cache and the display; an empty one
			// leaves both untouched.
			String DataStr = ApiErrorCode.getData(t);
			if (!TextUtils.isEmpty(DataStr)) {
				//缓存到本地并刷新界面
				try {
					MyAccountVo myAccount = JSON.parseObject(DataStr,MyAccountVo.class);
					ConfigPrefereces.setMyAccount(getMainActivity(),
							getCustomerVo().getUser_id(), JSON
									.toJSONString(myAccount));
					myAccountVo = myAccount.clone();
					initData();
				} catch (Exception e) {
				}

			}
			
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}
	}

	@Override
	public void myResume() {
		super.myResume();
		//刷新余额和用户名
		if (!isFrist) {
			// The flag is cleared before reloading so one request yields one refresh; the held
			// data is replaced by an empty object before the fresh fetch.
			if (application.isRefreshAccount) {
				application.isRefreshAccount = false;
				tvUserName.setText(getCustomerVo().getUsername());
				myAccountVo = new MyAccountVo();
				initData();
				pulldata();
			}
		}
	}

	private void initData() {
		if (myAccountVo != null) {
			try {
				// Both amounts are parsed as numbers, summed and shown with two decimals, so
				// "100.5" and "20" give "120.50"; a parse failure leaves only the total unchanged
				// while the other fields below are still set.
				double total = Double.valueOf(myAccountVo.getIps_use())
						+ Double.valueOf(myAccountVo.getIps_nouse());
				String tTotal = String.format("%.2f", total);
				tvAllMoney.setText(tTotal);
			} catch (Exception e) {
			}

			tvKYJE.setText(myAccountVo.getIps_use());
			tvDJJE.setText(myAccountVo.getIps_nouse());
			tvTZJE.setText(myAccountVo.getUnmiaobiao_account());
			tvDSLX.setText(myAccountVo.getCollection_interest0());
		}
	}
	
	
	private void MyMonsyAction() {
		if (myAccountVo != null) {
			Intent it = new Intent(getMainActivity(), MyMoneyActivity.class);
			// The account object travels as an extra, so nothing opens until data has loaded.
			it.putExtra("data", myAccountVo);
			getMainActivity().startActivity(it);
		}
	}

	public void myclink(View v) {

		// Views are matched by reference; the total and the fund row both open the money screen,
		// and the username view matches no branch, so its click does nothing.
		if (rlZJGL == v) {
			MyMonsyAction();

		} else if (rlWDTZ == v) {

			StartActivity(MyInvestActivity.class);

		} else if (rlSQJK == v) {

			StartActivity(ApplicantActivity.class);

		} else if (tvSetting == v) {

			StartActivity(SettingActivity.class);

		} else if (tvAllMoney == v) {
			MyMonsyAction();
		}
	}
}
