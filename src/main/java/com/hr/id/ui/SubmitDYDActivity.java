/*
 * Collects a loan application form and posts it through getApi().applicant. A city comes from a
 * CityPicker popup. The address, amount, term (with a day/month toggle) and a free-text collateral
 * field come from text inputs. Click handlers store the city pick and the term unit in fields that
 * submit() reads, checks in a fixed order and packs into the request map. The callback shows a
 * loading dialog during the request and closes the screen only on success.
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

public class SubmitDYDActivity extends MyTitleActivity{
	
	@ViewInject(id = R.id.username)
	private TextView tvUserName;
	@ViewInject(id = R.id.phone)
	private TextView tvPhone;
	@ViewInject(id = R.id.submit_addr)
	private ClearEditText edAddr;
	@ViewInject(id = R.id.submit_money)
	private ClearEditText edMoney;
	@ViewInject(id = R.id.submit_time)
	private ClearEditText edTime;
	@ViewInject(id = R.id.submit_dyw)
	private ClearEditText edDYW;
	@ViewInject(click = "myclink",id = R.id.submit_city)
	private TextView tvCity;
	@ViewInject(click = "myclink",id = R.id.submit_time_day)
	private TextView tvTimeDay;
	@ViewInject(click = "myclink",id = R.id.submit_time_mouth)
	private TextView tvTimeMouth;
	@ViewInject(click = "myclink",id = R.id.submit)
	private TextView tvSubmit;
	@ViewInject(click = "myclink",id = R.id.submit_layout)
	private LinearLayout llRoot;
	
	/**
	 * Term unit: 0 means months (1-36) and 1 means days (1-1095). It sets both the range submit()
	 * checks and the time_limit_unit it sends.
	 */
	private int timetype = 0;
	
	private CityPicker mCityPicker;
	private MyPopuWindow mPopuWindow;
	private MyPopuWindow mPopuWindow2;
	private SelectPicker mSelectPicker;
	private TextView tvPopuEnter;
	private TextView tvPopuCancer;
	private TextView tvPopuEnter2;
	private TextView tvPopuCancer2;
	
	/**
	 * Parsed term, rewritten on each submit() and set to 0 when the text does not parse.
	 */
	private int time = 0;
	
	/**
	 * Filled only by the city popup's confirm button; while either is empty, submit() stops at its
	 * first check.
	 */
	private String province;
	private String city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submitdyd_activity);
		baseInit();
		// Shows a fixed placeholder instead of an empty real name.
		tvUserName.setText(TextUtils.isEmpty(getCustomerVo().getRealname()) ? "未认证" : getCustomerVo().getRealname());
		tvPhone.setText(getCustomerVo().getPhone());
		// Only the city popup is built here, after the layout is set, because it anchors to
		// llRoot. initPopu2 runs lazily from showPopu2.
		initPopu1();
	}
	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("抵押贷");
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
	
	private void initPopu1(){
		mPopuWindow = new MyPopuWindow(getBaseContext(), R.layout.city_popu, 
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, R.style.PopupAnimation, llRoot, Gravity.BOTTOM, 0, 0);
		mCityPicker = (CityPicker) mPopuWindow.getPopuRootView().findViewById(R.id.city_popu_citypicker);
		tvPopuEnter = (TextView) mPopuWindow.getPopuRootView().findViewById(R.id.city_popu_enter);
		tvPopuCancer = (TextView) mPopuWindow.getPopuRootView().findViewById(R.id.city_popu_cancer);
		
		// These buttons sit in the popup's own view, outside the injected fields, so they are
		// hooked to myclink by hand.
		tvPopuEnter.setOnClickListener(new EventListener(this).click("myclink"));
		tvPopuCancer.setOnClickListener(new EventListener(this).click("myclink"));
	}
	/**
	 * Builds a second bottom-anchored popup whose SelectPicker is filled from Constants.Mouth, and
	 * sends its confirm and cancel buttons to myclink.
	 */
	private void initPopu2(){
		mPopuWindow2 = new MyPopuWindow(getBaseContext(), R.layout.myselect_popu, 
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, R.style.PopupAnimation, llRoot, Gravity.BOTTOM, 0, 0);
		mSelectPicker = (SelectPicker) mPopuWindow2.getPopuRootView().findViewById(R.id.myselect_popu_selectpicker);
		tvPopuEnter2 = (TextView) mPopuWindow2.getPopuRootView().findViewById(R.id.myselect_popu_enter);
		tvPopuCancer2 = (TextView) mPopuWindow2.getPopuRootView().findViewById(R.id.myselect_popu_cancer);
		
		mSelectPicker.setAdapter(Constants.Mouth);
		
		tvPopuEnter2.setOnClickListener(new EventListener(this).click("myclink"));
		tvPopuCancer2.setOnClickListener(new EventListener(this).click("myclink"));
	}
	private void showPopu(){
		hideSoftKeyboard();
		if(mPopuWindow==null){
			initPopu1();
		}
		mPopuWindow.show();
	}
	private void showPopu2(){
		hideSoftKeyboard();
		if(mPopuWindow2==null){
			initPopu2();
		}
		mPopuWindow2.show();
	}
	/**
	 * Only restyles the two unit buttons and swaps the term hint; the checks in submit() read
	 * timetype itself.
	 */
	private void setTimeType(){
		if(timetype==1){
			tvTimeDay.setTextColor(getResources().getColor(R.color.white));
			tvTimeDay.setBackgroundResource(R.drawable.invest_item_detail_bg);
			tvTimeMouth.setTextColor(getResources().getColor(R.color.text3));
			tvTimeMouth.setBackgroundColor(getResources().getColor(R.color.transparent));
			edTime.setHint("请输入1-1095（天）");
		}else{
			tvTimeDay.setTextColor(getResources().getColor(R.color.text3));
			tvTimeDay.setBackgroundColor(getResources().getColor(R.color.transparent));
			tvTimeMouth.setTextColor(getResources().getColor(R.color.white));
			tvTimeMouth.setBackgroundResource(R.drawable.invest_item_detail_bg);
			edTime.setHint("请输入1-36（月）");
		}
	}
	/**
	 * Checks in order and stops at the first failure with a toast: city, address, amount, then
	 * term. Reached from both the title button and tvSubmit.
	 */
	private void submit(){
		if(TextUtils.isEmpty(province) || TextUtils.isEmpty(city)){
			showToast("请选择居住城市！");
			return;
		}
		String addr = edAddr.getText().toString().trim();
		if(TextUtils.isEmpty(addr)){
			showToast("请输入居住详细地址！");
			return;
		}
		String tMoney = edMoney.getText().toString().trim();
		if(TextUtils.isEmpty(tMoney)){
			showToast("请输入你需要借款的金额！");
			return;
		}
		// Unparsable or out-of-int-range text leaves money at 0. The floor is 10000, so 9999 fails
		// and 10000 passes.
		int money = 0;
		try {
			money = Integer.valueOf(tMoney);
		} catch (Exception e) {
		}
		if(money<10000){
			showToast("请输入大于1万元的金额！");
			return;
		}
		String tTime = edTime.getText().toString().trim();
		if(TextUtils.isEmpty(tTime)){
			showToast("请输入还款时间！");
			return;
		}

		// Example: "abc" becomes 0 and fails; 36 passes as months but 37 fails, while 37 passes as
		// days.
		try {
			time = Integer.valueOf(tTime);
		} catch (Exception e) {
			time = 0;
		}
		if(timetype==0){
			if(time<1 || time>36){
				showToast("按月还款时间为1-36（月）");
				return;
			}
		}else{
			if(time<1 || time>1095){
				showToast("按天还款时间为1-1095（天）");
				return;
			}
		}
		// The collateral text is not checked, so an empty field is sent as an empty string.
		String dyw = edDYW.getText().toString().trim();
		
		Map<String , String> map = new HashMap<String, String>();
		map.put("user_id", getCustomerVo().getUser_id());
		map.put("pro_type", "dai");
		// The amount goes out as the trimmed text, not the parsed int, so "010000" is sent as
		// typed.
		map.put("account", tMoney);
		map.put("time_limit", time+"");
		map.put("time_limit_unit", timetype+"");
		map.put("province", province);
		map.put("city", city);
		map.put("address", addr);
		map.put("collateral", dyw);
		getApi().applicant(map, new callback());
	}
	/**
	 * Click dispatcher that matches the source view by reference; the city popup's buttons and the
	 * injected views all route here.
	 */
	public void myclink(View v){
		if(tvSubmit == v){
			submit();
		}else if(tvCity == v){
			showPopu();
		}else if(tvPopuEnter==v){
			mPopuWindow.dismiss();
			// Province and city are read from the picker only on confirm; cancel keeps the earlier
			// choice.
			province = mCityPicker.getSelectProvince();
			city = mCityPicker.getSelectCity();
			tvCity.setText(province+"-"+city);
		}else if(tvPopuCancer==v){
			mPopuWindow.dismiss();
		}else if(tvTimeDay==v){
			timetype=1;
			setTimeType();
		}else if(tvTimeMouth==v){
			timetype=0;
			setTimeType();
		}
	}
	
	/**
	 * 回调接口
	 * 
	 */
	private class callback extends PanLvApi.ClientAjaxCallback{
		/**
		 * The loading dialog opens when the request starts and is cancelled in both onSuccess and
		 * onFailure.
		 */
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
			// The screen finishes only on success, so after a failure the filled form stays open
			// for another attempt.
			finish();
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			getLoadingDialog().cancel();
			showToast("网络异常，申请失败！");
		}
	}
}
