/*
 * Collects a loan application form and posts it through getApi().applicant. A city comes from a
 * CityPicker popup, and a bonding company name comes from a list popup filled from the local
 * config database. The address, amount and term come from text fields, with a day/month toggle for
 * the term. Click handlers store these picks in province, city, tDBJG and timetype; submit() reads
 * them, checks every field in a fixed order and builds the request map. The callback shows a
 * loading dialog while the request runs and closes the screen only on success.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.adapter.BondingAdapter;
import com.hr.id.api.PanLvApi;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.vo.BondingVo;
import com.hr.id.widget.CityPicker;
import com.hr.id.widget.ClearEditText;
import com.hr.id.widget.MyPopuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.EventListener;
import net.tsz.afinal.annotation.view.ViewInject;

public class SubmitDCDActivity extends MyTitleActivity{
	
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
	@ViewInject(click = "myclink",id = R.id.submit_dbjg)
	private TextView tvDBJG;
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
	 * Term unit: 0 means months (1-36) and 1 means days (1-1095). submit() checks the term against
	 * the matching range and sends this value as time_limit_unit.
	 */
	private int timetype = 0;
	
	private CityPicker mCityPicker;
	private MyPopuWindow mPopuWindow;
	private TextView tvPopuEnter;
	private TextView tvPopuCancer;
	
	private MyPopuWindow mPopuWindow2;
	private ListView lvList;
	private String tDBJG;
	/**
	 * Rows for the list popup, loaded once in initPopu2. The adapter reads this same list, so the
	 * position from an item click indexes into it.
	 */
	private List<BondingVo> list = new ArrayList<BondingVo>();
	private BondingAdapter adapter;
	/**
	 * Parsed term, rewritten on every submit() call and set to 0 when the text is not a number.
	 */
	private int time = 0;
	/**
	 * Set together with city only when the city popup's confirm button is pressed; while either is
	 * empty, submit() stops at its first check.
	 */
	private String province;
	private String city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submitdcd_activity);
		baseInit();
		// Falls back to a fixed placeholder when the stored real name is empty.
		tvUserName.setText(TextUtils.isEmpty(getCustomerVo().getRealname()) ? "未认证" : getCustomerVo().getRealname());
		tvPhone.setText(getCustomerVo().getPhone());
		// Both popups are built after the layout is set, because they anchor to llRoot. The null
		// checks in showPopu and showPopu2 rebuild them only if this did not run.
		initPopu1();
		initPopu2();
	}
	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("动产贷");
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
		
		// The confirm and cancel buttons live in the popup's own view rather than among the
		// injected fields, so they are wired by hand to the same myclink dispatcher.
		tvPopuEnter.setOnClickListener(new EventListener(this).click("myclink"));
		tvPopuCancer.setOnClickListener(new EventListener(this).click("myclink"));
	}
	private void initPopu2(){
		mPopuWindow2 = new MyPopuWindow(getBaseContext(), R.layout.list_popu, 
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, R.style.PopupAnimation, llRoot, Gravity.BOTTOM, 0, 0);
		LinearLayout l1 = (LinearLayout) mPopuWindow2.getPopuRootView().findViewById(R.id.popu_layout);
		LinearLayout l2 = (LinearLayout) mPopuWindow2.getPopuRootView().findViewById(R.id.popu_layout2);
		lvList = (ListView) mPopuWindow2.getPopuRootView().findViewById(R.id.list_popu_list);
		try {
			// If the database query throws, the list stays empty, no row can be picked, and
			// submit() stops at the bonding company check.
			list.addAll(getFinalConfigDb().findAll(BondingVo.class));
		} catch (Exception e) {
		}
		adapter = new BondingAdapter(getBaseContext(), list);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new onItemClickListener());
		
		// tapping outside the list closes the popup
		l1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopuWindow2.dismiss();
			}
		});
		// swallow taps inside the list area
		l2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * Hides the soft keyboard before showing the bottom-anchored city popup.
	 */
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
	 * Only changes the look: it highlights the chosen unit button, greys the other and swaps the
	 * term hint. The validation in submit() reads timetype directly.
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
	 * Runs the checks in order and stops at the first failure with a toast: city, address, amount,
	 * term, then bonding company. Both the title button and tvSubmit end up here.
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
		// A non-numeric or out-of-int-range amount leaves money at 0, which the 10000 floor
		// rejects. For example, 9999 fails and 10000 passes.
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
		// Example: with timetype 0, "40" fails the 1-36 check; with timetype 1, "400" passes the
		// 1-1095 check; "abc" becomes 0 and fails under either unit.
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
		if(TextUtils.isEmpty(tDBJG)){
			showToast("请选择担保机构");
			return;
		}
		
		// account carries the trimmed text as typed, not the parsed number. So "010000" passes the
		// floor as 10000 but is sent as "010000", while time_limit carries the parsed value.
		Map<String , String> map = new HashMap<String, String>();
		map.put("user_id", getCustomerVo().getUser_id());
		map.put("pro_type", "dia");
		map.put("account", tMoney);
		map.put("time_limit", time+"");
		map.put("time_limit_unit", timetype+"");
		map.put("province", province);
		map.put("city", city);
		map.put("address", addr);
		map.put("bonding_company", tDBJG);
		getApi().applicant(map, new callback());
	}
	/**
	 * Single click dispatcher for the injected views and the popup buttons, matched by reference.
	 * llRoot is also routed here but matches no branch.
	 */
	public void myclink(View v){
		if(tvSubmit == v){
			submit();
		}else if(tvCity == v){
			showPopu();
		}else if(tvPopuEnter==v){
			mPopuWindow.dismiss();
			// The picker's selection is read only on confirm; cancel closes the popup and keeps
			// the previous province and city.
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
		}else if(tvDBJG==v){
			showPopu2();
		}
	}
	
	/**
	 * Closes the list popup and takes the tapped row's name as the bonding company. The name is
	 * shown in tvDBJG and later sent by submit().
	 */
	private class onItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mPopuWindow2.dismiss();
			tDBJG = adapter.getItem(position).getName();
			tvDBJG.setText(tDBJG);
		}
	}
	/**
	 * 回调接口
	 * 
	 */
	private class callback extends PanLvApi.ClientAjaxCallback{
		/**
		 * Shows the loading dialog when the request starts; onSuccess and onFailure both cancel
		 * it.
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
			// Closes the screen only after success; onFailure leaves the form filled so it can be
			// sent again.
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
