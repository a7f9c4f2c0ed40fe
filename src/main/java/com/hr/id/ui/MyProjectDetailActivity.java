/*
 * Shows one investment project: its terms, the borrower's profile and credit record, and a grid of
 * the borrower's attestation images. onCreate needs a non-empty "id" extra, or the screen closes;
 * otherwise it prepares the grid adapter and fires two independent requests: borrow_GetInvest by
 * project id and attestation by user_id. The first response is split into borrow, user, userinfo
 * and borrow_all objects that fill the text views. The second replaces the grid rows and collects
 * their image addresses into list_photo for the photo viewer. Two tab buttons choose which of two
 * layouts is visible through nAction and setAction.
 */
package com.hr.id.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hr.id.R;
import com.hr.id.adapter.AttestationAdapter;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.utils.TextdescTool;
import com.hr.id.utils.Util;
import com.hr.id.vo.AttestationVo;
import com.hr.id.vo.LinkageVo;
import com.hr.id.widget.MyScrollGridView;
import com.hr.id.widget.MyScrollList;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 功能：我的投资项目详情
 */
public class MyProjectDetailActivity extends MyTitleActivity{
	@ViewInject(id = R.id.projectdetail_apr)
	private TextView tvApr;
	@ViewInject(id = R.id.projectdetail_account)
	private TextView tvAcount;
	@ViewInject(id = R.id.projectdetail_time)
	private TextView tvTime;
	@ViewInject(id = R.id.projectdetail_hkfs)
	private TextView tvHKFS;
	@ViewInject(id = R.id.projectdetail_jkxq_txt)
	private TextView tvJKXQ;
	
	@ViewInject(click = "myclink",id = R.id.projectdetail_action1_btn)
	private TextView tvAction1;
	@ViewInject(click = "myclink",id = R.id.projectdetail_action2_btn)
	private TextView tvAction2;
	
	@ViewInject(id = R.id.projectdetail_action1_layout)
	private LinearLayout llAction1Layout;
	@ViewInject(id = R.id.projectdetail_action2_layout)
	private LinearLayout llAction2Layout;
	
	//基本资料
	@ViewInject(id = R.id.projectdetail_username)
	private TextView tvUserName;
	@ViewInject(id = R.id.projectdetail_sex)
	private TextView tvSex;
	@ViewInject(id = R.id.projectdetail_age)
	private TextView tvAge;
	@ViewInject(id = R.id.projectdetail_marry)
	private TextView tvMarry;
	@ViewInject(id = R.id.projectdetail_whcd)
	private TextView tvWHCD;
	@ViewInject(id = R.id.projectdetail_income)
	private TextView tvInCome;
	@ViewInject(id = R.id.projectdetail_sb)
	private TextView tvSB;
	@ViewInject(id = R.id.projectdetail_zftj)
	private TextView tvZFTJ;
	@ViewInject(id = R.id.projectdetail_iscar)
	private TextView tvIsCar;
	
	//最低投资
	@ViewInject(id = R.id.projectdetail_zdtz)
	private TextView tvZDTZ;
	
	//项目情况
	@ViewInject(id = R.id.projectdetail_scale)
	private TextView tvScale;
	@ViewInject(id = R.id.projectdetail_account_yes)
	private TextView tvAccountYes;
	
	//相关文件
	@ViewInject(click = "myclink",id = R.id.projectdetail_xgwn_more)
	private TextView tvXGWNMore;
	@ViewInject(id = R.id.gv)
	private MyScrollGridView gv;
	
	//信用记录
	@ViewInject(id = R.id.projectdetail_fbrz)
	private TextView tvFBRZ;
	@ViewInject(id = R.id.projectdetail_cgrz)
	private TextView tvCGRZ;
	@ViewInject(id = R.id.projectdetail_hkfq)
	private TextView tvHKFQ;
	@ViewInject(id = R.id.projectdetail_yq)
	private TextView tvYQ;
	@ViewInject(id = R.id.projectdetail_hq)
	private TextView tvHQ;
	@ViewInject(id = R.id.lv)
	private MyScrollList lv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.projectdetail_activity);
		try {
			// id drives the detail request; user_id drives the attestation request and the
			// more-files link. Only id is checked below.
			id = getIntent().getStringExtra("id");
			user_id = getIntent().getStringExtra("user_id");
		} catch (Exception e) {
			id = null;
		}
		
		// Without an id there is nothing to load, so the activity finishes before any view setup
		// or request.
		if(TextUtils.isEmpty(id))
			finish();
		else
		{
			baseInit();
			// initGV must run before pullXGWJ so the adapter exists when the attestation callback
			// calls notifyDataSetChanged.
			initGV();
			pullData();
			pullXGWJ();
		}
	}

	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("贷发发P2P理财");
	}

	@Override
	protected void onDestroy() {
		try {
			// Only a hint to the VM; any exception is ignored so super.onDestroy still runs.
			System.gc();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private int nAction = 0;//当前选中的标签   0 第一个 1 第二个
	/**
	 * Paints the selected tab white on blue and the other blue on white, and shows only the
	 * selected tab's layout; values other than 0 or 1 change nothing.
	 */
	private void setAction(){
		if(nAction==0){
			tvAction1.setTextColor(getResources().getColor(R.color.white));
			tvAction1.setBackgroundColor(getResources().getColor(R.color.myblue));
			tvAction2.setTextColor(getResources().getColor(R.color.myblue));
			tvAction2.setBackgroundColor(getResources().getColor(R.color.white));
			llAction1Layout.setVisibility(View.VISIBLE);
			llAction2Layout.setVisibility(View.GONE);
		} else if(nAction==1){
			tvAction1.setTextColor(getResources().getColor(R.color.myblue));
			tvAction1.setBackgroundColor(getResources().getColor(R.color.white));
			tvAction2.setTextColor(getResources().getColor(R.color.white));
			tvAction2.setBackgroundColor(getResources().getColor(R.color.myblue));
			llAction1Layout.setVisibility(View.GONE);
			llAction2Layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Click handler named in the ViewInject annotations; the clicked view is matched by identity
	 * against the two tabs and the more-files link.
	 */
	public void myclink(View view){
		if(tvAction1==view){
			nAction = 0;
			setAction();
		}else if(tvAction2==view){
			nAction = 1;
			setAction();
		}else if(tvXGWNMore==view){
			Intent intent = new Intent(getBaseContext(), XGWJMoreActivity.class);
			// The more-files screen gets the borrower's user_id under the key "id", not the
			// project id.
			intent.putExtra("id", user_id);
			startActivity(intent);
		}
	}

	private String id;
	private String user_id;
	
	/**
	 * One try covers every field, so an exception, such as from a null borrow object, leaves the
	 * later fields unset.
	 */
	private void init(JSONObject jsonBorrow){
		try {
			tvApr.setText(jsonBorrow.getString("apr"));
			tvAcount.setText("项目总金额:"+jsonBorrow.getString("account")+"元");
			
			// 0, or any value that fails to parse as an integer, means months; any other number
			// means days.
			int isday = 0;
			try {
				isday = Integer.valueOf(jsonBorrow.getString("isday"));
			} catch (Exception e) {
			}
			
			// E.g. isday "1" with time_limit_day "30" gives "项目期限:30天"; isday "0" with time_limit
			// "6" gives "项目期限:6个月". The repayment text follows the same choice.
			tvTime.setText("项目期限:"+(isday==0?jsonBorrow.getString("time_limit"):jsonBorrow.getString("time_limit_day"))+(isday==0?"个月":"天"));
			tvHKFS.setText((isday==0?"还款方式：按月还息，到期全额还款":"还款方式：到期全额还款"));
			tvScale.setText(jsonBorrow.getString("scale"));
			tvAccountYes.setText(jsonBorrow.getString("account_yes"));
			
			// The description is HTML and is rendered as styled text rather than shown with its
			// tags.
			tvJKXQ.setText(Html.fromHtml(jsonBorrow.getString("content")));
			
			tvZDTZ.setText(jsonBorrow.getString("lowest_account"));
		} catch (Exception e) {
		}
	}
	
	/**
	 * user supplies name, sex and birthday; userinfo holds codes that become text through
	 * LinkageVo rows looked up by id.
	 */
	private void initUser(JSONObject jsonUser,JSONObject jsonUserInfo){
		try {
			tvUserName.setText(jsonUser.getString("username"));
			// Only "1" shows 男; any other value shows 女.
			tvSex.setText(jsonUser.getString("sex").equals("1")?"男":"女");
			
			String bir = jsonUser.getString("birthday");
			if(!TextUtils.isEmpty(bir)){
				try {
					// The inner try means a bad birthday only leaves the age unset and the
					// remaining fields still load.
					tvAge.setText(Util.getAge(TextdescTool.getCalendar(bir)));
				} catch (Exception e) {
				}
			}
			
			// When no row matches a code, that field keeps its layout text.
			LinkageVo linkageVo = getFinalConfigDb().findById(jsonUserInfo.getString("marry"),LinkageVo.class);
			if(linkageVo!=null)
				tvMarry.setText(linkageVo.getValue());
			linkageVo = getFinalConfigDb().findById(jsonUserInfo.getString("education_record"),LinkageVo.class);
			if(linkageVo!=null)
				tvWHCD.setText(linkageVo.getValue());
			linkageVo = getFinalConfigDb().findById(jsonUserInfo.getString("income"),LinkageVo.class);
			if(linkageVo!=null){
				String income = linkageVo.getValue();
				// A range is split after its first dash, e.g. "3000-5000" becomes "3000-" and
				// "5000" on two lines.
				int index = income.indexOf("-");
				if(index>-1){
					income = income.substring(0, index+1)+"\n"+income.substring(index+1, income.length());
					tvInCome.setText(income);
				}
				else
					tvInCome.setText(linkageVo.getValue());
			}
			linkageVo = getFinalConfigDb().findById(jsonUserInfo.getString("shebao"),LinkageVo.class);
			if(linkageVo!=null)
				tvSB.setText(linkageVo.getValue());
			linkageVo = getFinalConfigDb().findById(jsonUserInfo.getString("finance_property"),LinkageVo.class);
			if(linkageVo!=null)
				tvZFTJ.setText(linkageVo.getValue());
			linkageVo = getFinalConfigDb().findById(jsonUserInfo.getString("finance_car"),LinkageVo.class);	
			if(linkageVo!=null)
				tvIsCar.setText(linkageVo.getValue());
		} catch (Exception e) {
		}
	}
	
	/**
	 * Counts from borrow_all are shown with a 笔 or 期 suffix; as in init, one exception stops the
	 * rest.
	 */
	private void initXY(JSONObject jsonBorrowAll){
		try {
			tvFBRZ.setText(jsonBorrowAll.getString("success")+"笔");
			tvCGRZ.setText(jsonBorrowAll.getString("success")+"笔");
			tvHKFQ.setText(jsonBorrowAll.getString("allneedpay")+"期");
			tvYQ.setText(jsonBorrowAll.getString("pay_expired")+"期");
			tvHQ.setText(jsonBorrowAll.getString("pay_success")+"期");
		} catch (Exception e) {
		}
	}
	
	private List<AttestationVo> list = new ArrayList<AttestationVo>();
	private AttestationAdapter adapter;
	/**
	 * Image addresses kept in the same order as list, so a grid position indexes the matching
	 * picture.
	 */
	private ArrayList<String> list_photo = new ArrayList<String>();
	private void initGV() {
		adapter = new AttestationAdapter(list, getBaseContext());
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new onItemClickListener());
	}

	private void pullData() {
		getApi().borrow_GetInvest(id, new usetCallBack());
	}

	private int page_xgwj = 1;
	/**
	 * Only page 1 with six attestation rows is requested here.
	 */
	private int epage_xgwj = 6;
	private void pullXGWJ(){
		getApi().attestation(user_id,page_xgwj+"", epage_xgwj+"",new attestationCallBack());
	}
	
	private class usetCallBack extends PanLvApi.ClientAjaxCallback {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			
			String _data = ApiErrorCode.getData(t);
			try {
				// A missing object comes back null, and the fill method that gets it catches its
				// own exception, so the other sections still fill.
				JSONObject jsonObject = JSON.parseObject(_data);
				JSONObject jsonUser = jsonObject.getJSONObject("user");
				JSONObject jsonBorrow = jsonObject.getJSONObject("borrow");
				JSONObject jsonUserInfo = jsonObject.getJSONObject("userinfo");
				JSONObject jsonBorrowAll = jsonObject.getJSONObject("borrow_all");
				init(jsonBorrow);
				initUser(jsonUser, jsonUserInfo);
				initXY(jsonBorrowAll);
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}
	}
	
	
	private class attestationCallBack extends PanLvApi.ClientAjaxCallback {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			
			String _list = ApiErrorCode.getList(t);
			try {
				// A response that fails to parse throws before the rows are cleared; on success
				// the rows are replaced, not appended.
				List<AttestationVo> mlist = JSON.parseArray(_list,AttestationVo.class);
				list.clear();
				list.addAll(mlist);
				adapter.notifyDataSetChanged();
				// Rebuilds the address list off the UI thread, one litpic per row of the
				// just-filled list.
				new AsyncTask<Void, Void, Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						try {
							list_photo.clear();
							for(int i=0;i<list.size();i++){
								list_photo.add(list.get(i).getLitpic());
							}
						} catch (Exception e) {
						}
						return null;
					}
				}.execute();
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}
	}
	
	private class onItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				Intent intent = new Intent(getBaseContext(), PhotoActivity.class);
				// The whole address list goes to PhotoActivity, with the tapped position,
				// unshifted, as the starting index.
				intent.putStringArrayListExtra("photoList",list_photo);
				intent.putExtra("photoindex", position);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
