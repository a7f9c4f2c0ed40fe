/*
 * Collects a loan-style application form and posts it through getApi().applicant. The residence
 * province and city come only from the city picker popup built in onCreate. Two tabs switch the
 * term unit between months and days. submit() checks the fields in order and stops at the first
 * failure with a toast. Both the title's right button and the submit view call submit(), and
 * myclink routes every other bound click. The callback shows a loading dialog while the request
 * runs and closes the activity once it succeeds.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.api.PanLvApi;
import com.hr.id.constants.Constants;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.widget.CityPicker;
import com.hr.id.widget.ClearEditText;
import com.hr.id.widget.MyPopuWindow;
import com.hr.id.widget.SelectPicker;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.EventListener;
import net.tsz.afinal.annotation.view.ViewInject;

public class SubmitRZDActivity extends MyTitleActivity {

	@ViewInject(click = "myclink", id = R.id.submit_layout)
	private LinearLayout llRoot;
	@ViewInject(id = R.id.username)
	private TextView tvUserName;
	@ViewInject(id = R.id.phone)
	private TextView tvPhone;
	@ViewInject(click = "myclink", id = R.id.submit)
	private TextView tvSubmit;
	@ViewInject(click = "myclink", id = R.id.submit_city)
	private TextView tvCity;
	@ViewInject(click = "myclink", id = R.id.submit_time_day)
	private TextView tvTimeDay;
	@ViewInject(click = "myclink", id = R.id.submit_time_mouth)
	private TextView tvTimeMouth;
	@ViewInject(id = R.id.submit_addr)
	private ClearEditText edAddr;
	@ViewInject(id = R.id.submit_money)
	private ClearEditText edMoney;
	@ViewInject(id = R.id.submit_time)
	private ClearEditText edTime;
	@ViewInject(id = R.id.submit_lessor)
	private ClearEditText edLessor;
	@ViewInject(id = R.id.submit_lessee)
	private ClearEditText edLessee;

	private TextView tvPopuEnter;
	private TextView tvPopuCancer;
	private CityPicker mCityPicker;
	private MyPopuWindow mPopuWindow;

	private TextView tvPopuEnter2;
	private TextView tvPopuCancer2;
	private SelectPicker mSelectPicker;
	private MyPopuWindow mPopuWindow2;

	/**
	 * Term unit sent as time_limit_unit: 0 selects months (1–36) and 1 selects days (1–1095);
	 * setTimeType and submit both read it.
	 */
	private int timetype = 0;  //  默认为月
	private int time = 0;

	/**
	 * Both stay null until the city popup's confirm button is pressed, so submit refuses to
	 * continue before a city is chosen.
	 */
	private String province;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submitrzd_activity);
		baseInit();
		tvUserName.setText(TextUtils.isEmpty(getCustomerVo().getRealname()) ? "未认证" : getCustomerVo().getRealname());
		tvPhone.setText(getCustomerVo().getPhone());
		initPopu1();
	}

	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("融租贷");
		setTitleRight("提交");
	}

	@Override
	protected void titleBtnRight() {
		super.titleBtnRight();
		submit();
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
	 * Builds the bottom-anchored city popup over llRoot and routes its confirm and cancel buttons
	 * to myclink; onCreate runs it, so showPopu normally finds it already built.
	 */
	private void initPopu1() {
		//获取PopupWindow
		mPopuWindow = new MyPopuWindow(getBaseContext(), R.layout.city_popu, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, R.style.PopupAnimation, llRoot, Gravity.BOTTOM, 0, 0);

		mCityPicker = (CityPicker) mPopuWindow.getPopuRootView().findViewById(R.id.city_popu_citypicker);
		tvPopuEnter = (TextView) mPopuWindow.getPopuRootView().findViewById(R.id.city_popu_enter);
		tvPopuCancer = (TextView) mPopuWindow.getPopuRootView().findViewById(R.id.city_popu_cancer);
		tvPopuEnter.setOnClickListener(new EventListener(this).click("myclink"));
		tvPopuCancer.setOnClickListener(new EventListener(this).click("myclink"));
	}

	/**
	 * Builds the second bottom popup on first use, filled with the Constants.Mouth entries, and
	 * routes its buttons to myclink as well.
	 */
	private void initPopu2() {
		mPopuWindow2 = new MyPopuWindow(getBaseContext(), R.layout.myselect_popu, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, R.style.PopupAnimation, llRoot, Gravity.BOTTOM, 0, 0);

		mSelectPicker = (SelectPicker) mPopuWindow2.getPopuRootView().findViewById(R.id.myselect_popu_selectpicker);
		tvPopuEnter2 = (TextView) mPopuWindow2.getPopuRootView().findViewById(R.id.myselect_popu_enter);
		tvPopuCancer2 = (TextView) mPopuWindow2.getPopuRootView().findViewById(R.id.myselect_popu_cancer);
		mSelectPicker.setAdapter(Constants.Mouth);
		tvPopuEnter2.setOnClickListener(new EventListener(this).click("myclink"));
		tvPopuCancer2.setOnClickListener(new EventListener(this).click("myclink"));
	}

	private void showPopu() {
		// Closes the soft keyboard before the popup opens over the form.
		hideSoftKeyboard();
		if (mPopuWindow == null) {
			initPopu1();
		}
		mPopuWindow.show();
	}

	private void showPopu2() {
		hideSoftKeyboard();
		if (mPopuWindow2 == null) {
			initPopu2();
		}
		mPopuWindow2.show();
	}

	/**
	 * Restyles the two unit tabs and the term hint to match timetype but leaves any typed term
	 * alone, so the value is checked against the new unit only on submit; for example, 40 fails as
	 * months but passes as days.
	 */
	private void setTimeType() {
		if (timetype == 1) {
			tvTimeDay.setTextColor(getResources().getColor(R.color.white));
			tvTimeDay.setBackgroundResource(R.drawable.invest_item_detail_bg);
			tvTimeMouth.setTextColor(getResources().getColor(R.color.text3));
			tvTimeMouth.setBackgroundColor(getResources().getColor(R.color.transparent));
			edTime.setHint("请输入1-1095（天）");
		} else {
			tvTimeDay.setTextColor(getResources().getColor(R.color.text3));
			tvTimeDay.setBackgroundColor(getResources().getColor(R.color.transparent));
			tvTimeMouth.setTextColor(getResources().getColor(R.color.white));
			tvTimeMouth.setBackgroundResource(R.drawable.invest_item_detail_bg);
			edTime.setHint("请输入1-36（月）");
		}
	}

	private void submit() {
		if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
			showToast("请选择居住城市！");
			return;
		}
		String addr = edAddr.getText().toString().trim();
		if (TextUtils.isEmpty(addr)) {
			showToast("请输入居住详细地址！");
			return;
		}

		String tMoney = edMoney.getText().toString().trim();
		if (TextUtils.isEmpty(tMoney)) {
			showToast("请输入你需要借款的金额！");
			return;
		}

		// A non-numeric or out-of-int amount throws, leaves money at 0 and is rejected below;
		// 10000 itself passes and 9999 does not.
		int money = 0;
		try {
			money = Integer.valueOf(tMoney);
		} catch (Exception e) {
		}
		if (money < 10000) {
			showToast("请输入大于1万元的金额！");
			return;
		}

		String tTime = edTime.getText().toString().trim();
		if (TextUtils.isEmpty(tTime)) {
			showToast("请输入还款时间！");
			return;
		}
		// A term that is not a whole int becomes 0 and fails the range check, as in the sibling forms.
		try {
			time = Integer.valueOf(tTime);
		} catch (Exception e) {
			time = 0;
		}
		// The range depends on the selected unit: 36 passes as months, while 37 needs the day
		// unit.
		if (timetype == 0) {
			if (time < 1 || time > 36) {
				showToast("按月还款时间为1-36（月）");
				return;
			}
		} else {
			if (time < 1 || time > 1095) {
				showToast("按天还款时间为1-1095（天）");
				return;
			}
		}

		// These two fields are not validated and may be sent empty.
		String lessor = edLessor.getText().toString().trim();
		String lessee = edLessee.getText().toString().trim();

		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", getCustomerVo().getUser_id());
		map.put("pro_type", "rong");
		// The amount goes out as the trimmed text, while the term goes out as the parsed int, so a
		// term typed as 012 is sent as 12.
		map.put("account", tMoney);
		map.put("time_limit", time + "");
		map.put("time_limit_unit", timetype + "");
		map.put("province", province);
		map.put("city", city);
		map.put("address", addr);
		map.put("lessor", lessor);
		map.put("lessee", lessee);
		getApi().applicant(map, new callback());
	}

	/**
	 * Click dispatcher named in the ViewInject annotations and the popup EventListeners; it
	 * matches the clicked view by identity against each field. Confirming the city popup stores
	 * the picker's province and city and shows them as province-city.
	 */
	public void myclink(View v) {
		if (tvSubmit == v) {
			submit();
		} else if (tvCity == v) {
			showPopu();
		} else if (tvPopuEnter == v) {
			mPopuWindow.dismiss();
			province = mCityPicker.getSelectProvince();
			city = mCityPicker.getSelectCity();
			tvCity.setText(province + "-" + city);
		} else if (tvPopuCancer == v) {
			mPopuWindow.dismiss();
		} else if (tvTimeDay == v) {
			timetype = 1;
			setTimeType();
		} else if (tvTimeMouth == v) {
			timetype = 0;
			setTimeType();
		}
	}

	@SuppressWarnings("rawtypes")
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
			showToast("申请成功！");
			finish();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			getLoadingDialog().cancel();
			// On failure the form stays open with its entries, so the user can submit again.
			showToast("网络异常，申请失败！");
		}
	}

}
