/*
 * Displays an account's asset breakdown passed in as a serialized MyAccountVo under the "data"
 * extra. onCreate reads the extra before baseInit and initData, and initData writes each amount
 * with a 元 suffix, computing only the total itself.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.vo.MyAccountVo;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 功能：我的总资产
 */
public class MyMoneyActivity extends MyTitleActivity{
	@ViewInject(id = R.id.mymoney_allmmoney)
	private TextView tvAllMoney;
	@ViewInject(id = R.id.mymoney_kyje)
	private TextView tvKYJE;
	@ViewInject(id = R.id.mymoney_djje)
	private TextView tvDJJE;
	@ViewInject(id = R.id.mymoney_tzje)
	private TextView tvTZJE;
	@ViewInject(id = R.id.mymoney_dslx)
	private TextView tvDSLX;
	
	private MyAccountVo myAccountVo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymoney_activity);
		
		try {
			// A missing or wrong-typed extra leaves myAccountVo null, and initData then sets no
			// field at all.
			myAccountVo = (MyAccountVo)getIntent().getSerializableExtra("data");
		} catch (Exception e) {
			myAccountVo = null;
		}
		
		baseInit();
		initData();
	}

	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("总资产");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initData(){
		if(myAccountVo!=null){
			try {
				//总资产 = 可用余额+冻结余额
				double total = Double.valueOf(myAccountVo.getIps_use())+Double.valueOf(myAccountVo.getIps_nouse());
				String tTotal = String.format("%.2f", total);
				tvAllMoney.setText(tTotal+"元");
			} catch (Exception e) {
			}
			
			// The other amounts are shown exactly as received, without rounding.
			tvKYJE.setText(myAccountVo.getIps_use()+"元");
			tvDJJE.setText(myAccountVo.getIps_nouse()+"元");
			tvTZJE.setText(myAccountVo.getUnmiaobiao_account()+"元");
			tvDSLX.setText(myAccountVo.getCollection_interest0()+"元");
		}
	}
	
	public void myclink(View v){
	}
}
