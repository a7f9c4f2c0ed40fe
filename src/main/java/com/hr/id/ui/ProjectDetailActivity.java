/*
 * Shows the detail screen for one investment item passed as a serialized InvestVo in the "data"
 * extra. onCreate fills the project fields from that object and binds the attestation grid. It
 * then starts two API requests: the borrower request (usetCallBack, then initUser and initXY) and
 * the first page of attestation documents (attestationCallBack, which refills list and
 * list_photo). Two tabs are switched by myclink through setAction, and the second tab needs a
 * login or else a popup is shown. Tapping a grid item opens PhotoActivity with list_photo at the
 * tapped position.
 */
package com.hr.id.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.hr.id.vo.InvestVo;
import com.hr.id.vo.LinkageVo;
import com.hr.id.widget.MyPopuWindow;
import com.hr.id.widget.MyScrollGridView;
import com.hr.id.widget.MyScrollList;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.EventListener;
import net.tsz.afinal.annotation.view.ViewInject;

public class ProjectDetailActivity extends MyTitleActivity {

	@ViewInject(id = R.id.projectdetail_action1_layout)
	private LinearLayout llAction1Layout;
	@ViewInject(id = R.id.projectdetail_action2_layout)
	private LinearLayout llAction2Layout;
	@ViewInject(id = R.id.projectdetail_account)
	private TextView tvAcount;
	@ViewInject(id = R.id.projectdetail_apr)
	private TextView tvApr;
	@ViewInject(id = R.id.projectdetail_time)
	private TextView tvTime;
	@ViewInject(id = R.id.projectdetail_account_yes)
	private TextView tvAccountYes;
	@ViewInject(id = R.id.projectdetail_scale)
	private TextView tvScale;
	@ViewInject(click = "myclink", id = R.id.projectdetail_action1_btn)
	private TextView tvAction1;
	@ViewInject(click = "myclink", id = R.id.projectdetail_action2_btn)
	private TextView tvAction2;
	@ViewInject(id = R.id.projectdetail_jkxq_txt)
	private TextView tvJKXQ;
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
	@ViewInject(id = R.id.projectdetail_cgrz)
	private TextView tvCGRZ;
	@ViewInject(id = R.id.projectdetail_fbrz)
	private TextView tvFBRZ;
	@ViewInject(id = R.id.projectdetail_hkfq)
	private TextView tvHKFQ;
	@ViewInject(id = R.id.projectdetail_yq)
	private TextView tvYQ;
	@ViewInject(id = R.id.projectdetail_hq)
	private TextView tvHQ;
	@ViewInject(id = R.id.projectdetail_hkfs)
	private TextView tvHKFS;
	@ViewInject(id = R.id.projectdetail_zdtz)
	private TextView tvZDTZ;
	@ViewInject(id = R.id.gv)
	private MyScrollGridView gv;
	@ViewInject(id = R.id.lv)
	private MyScrollList lv;
	@ViewInject(click = "myclink", id = R.id.projectdetail_xgwn_more)
	private TextView tvXGWNMore;
	/**
	 * Selected tab, which setAction reads: 0 is the first tab, 1 is the second.
	 */
	private int nAction = 0;
	private InvestVo investVo;
	/**
	 * Backs the grid adapter. The attestation callback clears and refills it in place, so the
	 * adapter keeps the same list reference.
	 */
	private List<AttestationVo> list = new ArrayList<AttestationVo>();
	/**
	 * Holds each attestation's litpic string in the same order as list, so a grid position also
	 * indexes the matching photo.
	 */
	private ArrayList<String> list_photo = new ArrayList<String>();
	private AttestationAdapter adapter;
	/**
	 * The attestation request asks for page 1 with 6 items per page, both sent as strings. Only
	 * this first page is loaded here; tvXGWNMore opens XGWJMoreActivity for the rest.
	 */
	private int page_xgwj = 1;
	private int epage_xgwj = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projectdetail_activity);
		// A missing or wrongly typed extra leaves investVo null. The activity then finishes
		// without init, because init and both requests dereference it.
		try {
			investVo = (InvestVo) getIntent().getSerializableExtra("data");
		} catch (Exception e) {
			investVo = null;
		}
		if (investVo == null) {
			finish();
		} else {
			// initGV must create the adapter before pullXGWJ, whose success callback calls
			// adapter.notifyDataSetChanged.
			baseInit();
			init();
			initGV();
			pullData();
			pullXGWJ();
		}
	}

	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("示例P2P理财");
	}

	@Override
	protected void onDestroy() {
		try {
			System.gc();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		tvApr.setText(investVo.getApr());
		tvAcount.setText("项目总金额:" + investVo.getAccount() + "元");
		// isday stays 0 when getIsday is not an integer. Zero selects the term in months; any
		// other value selects days. E.g. isday "1" with time_limit_day "30" shows "项目期限:30天".
		int isday = 0;
		try {
			isday = Integer.valueOf(investVo.getIsday());
		} catch (Exception e) {
		}
		tvTime.setText("项目期限:"
				+ (isday == 0 ? investVo.getTime_limit() : investVo
						.getTime_limit_day())
				+ (isday == 0 ? "个月" : "天"));
		tvHKFS.setText(isday == 0 ? "还款方式：按月付息，到期还本" : "还款方式：到期全额还款");
		tvScale.setText(investVo.getScale());
		tvAccountYes.setText(investVo.getAccount_yes());
		// The project description is rendered as HTML markup.
		tvJKXQ.setText(Html.fromHtml(investVo.getContent()));
		tvZDTZ.setText(investVo.getLowest_account());
	}

	private void initGV() {
		adapter = new AttestationAdapter(list, getBaseContext());
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new onItemClickListener());
	}

	/**
	 * Fills the borrower fields. Coded userinfo fields (marry, education_record, income, shebao,
	 * finance_property, finance_car) are ids looked up as LinkageVo rows in the local config
	 * database, and a missing row leaves that view unchanged. The whole body is inside one try, so
	 * any exception silently skips every field after it.
	 */
	private void initUser(JSONObject jsonUser, JSONObject jsonUserInfo) {
		try {
			tvUserName.setText(jsonUser.getString("username"));
			// "1" shows male; any other value shows female.
			tvSex.setText(jsonUser.getString("sex").equals("1") ? "男" : "女");
			String bir = jsonUser.getString("birthday");
			if (!TextUtils.isEmpty(bir)) {
				// The inner try keeps a bad birthday format from skipping the fields that follow.
				try {
					tvAge.setText(Util.getAge(TextdescTool.getCalendar(bir)));
				} catch (Exception e) {
				}
			}
			LinkageVo linkageVo = getFinalConfigDb().findById(
					jsonUserInfo.getString("marry"), LinkageVo.class);
			if (linkageVo != null) {
				tvMarry.setText(linkageVo.getValue());
			}
			linkageVo = getFinalConfigDb().findById(
					jsonUserInfo.getString("education_record"), LinkageVo.class);
			if (linkageVo != null) {
				tvWHCD.setText(linkageVo.getValue());
			}
			linkageVo = getFinalConfigDb().findById(
					jsonUserInfo.getString("income"), LinkageVo.class);
			if (linkageVo != null) {
				String _income = linkageVo.getValue();
				// An income range is split after its hyphen so it wraps: "3000-5000" becomes
				// "3000-" and "5000" on two lines. A value with no hyphen is shown as it is.
				int index = _income.indexOf("-");
				if (index > -1) {
					_income = _income.substring(0, index + 1) + "\n"
							+ _income.substring(index + 1, _income.length());
					tvInCome.setText(_income);
				} else {
					tvInCome.setText(linkageVo.getValue());
				}
			}
			linkageVo = getFinalConfigDb().findById(
					jsonUserInfo.getString("shebao"), LinkageVo.class);
			if (linkageVo != null) {
				tvSB.setText(linkageVo.getValue());
			}
			linkageVo = getFinalConfigDb().findById(
					jsonUserInfo.getString("finance_property"), LinkageVo.class);
			if (linkageVo != null) {
				tvZFTJ.setText(linkageVo.getValue());
			}
			linkageVo = getFinalConfigDb().findById(
					jsonUserInfo.getString("finance_car"), LinkageVo.class);
			if (linkageVo != null) {
				tvIsCar.setText(linkageVo.getValue());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fills the credit-history counts from borrow_all: loan counts get the suffix 笔 and
	 * repayment-period counts get 期. An exception stops the remaining fields.
	 */
	private void initXY(JSONObject jsonBorrowAll) {
		try {
			tvFBRZ.setText(jsonBorrowAll.getString("success") + "笔");
			tvCGRZ.setText(jsonBorrowAll.getString("success") + "笔");
			tvHKFQ.setText(jsonBorrowAll.getString("allneedpay") + "期");
			tvYQ.setText(jsonBorrowAll.getString("pay_expired") + "期");
			tvHQ.setText(jsonBorrowAll.getString("pay_success") + "期");
		} catch (Exception e) {
		}
	}

	private void pullData() {
		// Borrower details are requested by item id; usetCallBack parses the reply.
		getApi().borrow_GetInvest(investVo.getId(), new usetCallBack());
	}

	private void pullXGWJ() {
		getApi().attestation(investVo.getUser_id(), page_xgwj + "",
				epage_xgwj + "", new attestationCallBack());
	}

	/**
	 * The selected tab gets white text on myblue and the other tab the reverse, and only the
	 * selected tab's layout is visible. Choosing tab 1 without a login shows the popup and resets
	 * nAction to 0 without touching any views, so the first tab stays shown.
	 */
	private void setAction() {
		if (nAction == 0) {
			tvAction1.setTextColor(getResources().getColor(R.color.white));
			tvAction1.setBackgroundColor(getResources().getColor(R.color.myblue));
			tvAction2.setTextColor(getResources().getColor(R.color.myblue));
			tvAction2.setBackgroundColor(getResources().getColor(R.color.white));
			llAction1Layout.setVisibility(View.VISIBLE);
			llAction2Layout.setVisibility(View.GONE);
		} else if (nAction == 1) {
			if (!application.isLogin()) {
				showPopu();
				nAction = 0;
			} else {
				tvAction1.setTextColor(getResources().getColor(R.color.myblue));
				tvAction1.setBackgroundColor(getResources().getColor(R.color.white));
				tvAction2.setTextColor(getResources().getColor(R.color.white));
				tvAction2.setBackgroundColor(getResources().getColor(R.color.myblue));
				llAction1Layout.setVisibility(View.GONE);
				llAction2Layout.setVisibility(View.VISIBLE);
			}
		}
	}

	private MyPopuWindow mPopuWindow;
	@ViewInject(id = R.id.projectdetail_layout)
	private LinearLayout llRoot;
	private TextView tvPopuCancer;
	private TextView tvPopuLogin;

	/**
	 * The popup is built once and reused. Both of its buttons route to myclink through
	 * EventListener, so the identity checks there can tell them apart. Errors from show are
	 * swallowed.
	 */
	private void showPopu() {
		if (mPopuWindow == null) {
			mPopuWindow = new MyPopuWindow(getBaseContext(),
					R.layout.action2_popu, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, R.style.PopupAnimation,
					llRoot, Gravity.BOTTOM, 0, 0);
			tvPopuCancer = (TextView) mPopuWindow.getPopuRootView()
					.findViewById(R.id.action_left);
			tvPopuLogin = (TextView) mPopuWindow.getPopuRootView()
					.findViewById(R.id.action_right);
			TextView tv_text = (TextView) mPopuWindow.getPopuRootView()
					.findViewById(R.id.action_text);
			tv_text.setText("抱歉，登录后才可才看！");
			tvPopuCancer.setText("取消");
			tvPopuLogin.setText("立即登录");
			tvPopuCancer.setOnClickListener(new EventListener(this)
					.click("myclink"));
			tvPopuLogin.setOnClickListener(new EventListener(this)
					.click("myclink"));
		}
		try {
			mPopuWindow.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Dispatches by comparing v with the injected tab views and the popup buttons. The popup
	 * fields stay null until showPopu first runs, and a non-null v never matches them.
	 */
	public void myclink(View v) {
		if (tvAction1 == v) {
			nAction = 0;
			setAction();
		} else if (tvAction2 == v) {
			nAction = 1;
			setAction();
		} else if (tvXGWNMore == v) {
			Intent intent = new Intent(getBaseContext(), XGWJMoreActivity.class);
			intent.putExtra("id", investVo.getUser_id());
			startActivity(intent);
		} else if (tvPopuLogin == v) {
			mPopuWindow.dismiss();
			// The login broadcast is restricted to receivers that hold the app's permission. This
			// screen then finishes.
			sendBroadcast(new Intent("com.hr.id.ACTION_SHOW_Login"), "com.hr.id.permission.BROADCAST");
			finish();
		} else if (tvPopuCancer == v) {
			mPopuWindow.dismiss();
		}
	}

	/*****************************************
	 * attestationCallBack
	 *******************************************/
	private class attestationCallBack extends PanLvApi.ClientAjaxCallback {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// ApiErrorCode.getList extracts the list payload. If parsing fails, the grid keeps its
			// previous items.
			String _list = ApiErrorCode.getList(t);
			try {
				List<AttestationVo> mlist = JSON.parseArray(_list,
						AttestationVo.class);
				list.clear();
				list.addAll(mlist);
				adapter.notifyDataSetChanged();
				// list_photo is rebuilt from list on a background thread, in the same order as
				// list.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							list_photo.clear();
							for (int i = 0; i < list.size(); i++) {
								list_photo.add(list.get(i)
										.getLitpic());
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

	/*****************************************
	 * usetCallBack
	 *******************************************/
	private class usetCallBack extends PanLvApi.ClientAjaxCallback {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// The data payload holds the user, userinfo and borrow_all objects. A parse failure
			// skips both initUser and initXY.
			String _data = ApiErrorCode.getData(t);
			try {
				JSONObject jsonObject = JSON.parseObject(_data);
				JSONObject jsonUser = jsonObject.getJSONObject("user");
				JSONObject jsonUserInfo = jsonObject.getJSONObject("userinfo");
				JSONObject jsonBorrowAll = jsonObject
						.getJSONObject("borrow_all");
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

	/*****************************************
	 * onItemClickListener
	 *******************************************/
	private class onItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The tapped grid position is passed as photoindex, so the gallery opens on the same
			// attestation's photo.
			try {
				Intent intent = new Intent(getBaseContext(),
						PhotoActivity.class);
				intent.putStringArrayListExtra("photoList", list_photo);
				intent.putExtra("photoindex", position);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
