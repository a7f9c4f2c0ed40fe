/*
 * Settings screen showing the stored customer's username, phone and round avatar, with rows that
 * open password change, phone binding, a logout broadcast, or an avatar picker popup. For the
 * avatar, ImageInfoAction captures or picks and crops an image, then hands the bitmap to
 * HeadUploadAction as its listener. HeadUploadAction uploads it and reports back through
 * UploadCallBack, which drives the loading dialog and toasts. Picker results come back to the
 * activity, so onActivityResult must forward them to ImageInfoAction. initImage runs in onCreate,
 * before any popup choice can reach the picker methods.
 */
package com.hr.id.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.action.HeadUploadAction;
import com.hr.id.action.ImageInfoAction;
import com.hr.id.async.HR_HeadRoundLoader;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.utils.InterfaceUtil;
import com.hr.id.widget.MyPopuWindow;

import net.tsz.afinal.annotation.view.EventListener;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置
 */
public class SettingActivity extends MyTitleActivity{
	
	@ViewInject(id=R.id.setting_head)
	private ImageView ivHead;
	@ViewInject(id=R.id.setting_layout)
	private LinearLayout llRoot;
	
	@ViewInject(id=R.id.setting_head_layout,click="myclink")
	private RelativeLayout rlHead;
	@ViewInject(id=R.id.setting_pwd,click="myclink")
	private RelativeLayout rlPwd;
	@ViewInject(id=R.id.setting_phone_layout,click="myclink")
	private RelativeLayout rlPhone;
	
	/**
	 * Built inside the popup, so these stay null until showPopu first runs. Before then, the
	 * comparisons in myclink against them never match.
	 */
	private TextView tvCamer,tvPhoto,tvCancer;
	
	@ViewInject(id=R.id.setting_phone)
	private TextView tvPhone;
	@ViewInject(id=R.id.setting_phone_normal)
	private TextView tvPhoneNormal;
	@ViewInject(id=R.id.setting_username,click="myclink")
	private TextView tvUserName;
	@ViewInject(id=R.id.setting_exit,click="myclink")
	private TextView tvExit;
	/**
	 * Both are created in initImage during onCreate and live as long as the screen.
	 */
	private ImageInfoAction imageInfoAction;
	private HeadUploadAction headUploadAction;
	
	private MyPopuWindow mPopuWindow;
	private HR_HeadRoundLoader hr_HeadRoundLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		baseInit();
		hr_HeadRoundLoader=new HR_HeadRoundLoader();
		// The customer values are read once here. onResume does not reread them.
		tvUserName.setText(getCustomerVo().getUsername());
		tvPhone.setText(getCustomerVo().getPhone());
		hr_HeadRoundLoader.loadImage(getCustomerVo().getAvatar_url(), ivHead);
		// Runs after baseInit, so the injected ivHead is set before HeadUploadAction receives it.
		initImage();
	}

	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("设置");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding lets ImageInfoAction finish its camera or crop flow from the returned intent.
		// The null check covers results arriving before initImage.
		if(imageInfoAction!=null) imageInfoAction.onActivityResult(requestCode, resultCode, data);
	}
	private void initImage(){
		imageInfoAction=new ImageInfoAction(this);
		headUploadAction=new HeadUploadAction(ivHead, imageInfoAction.cameraDir,
				true, new InterfaceUtil.UploadCallBack() {
					
					@Override
					public void success() {
						getLoadingDialog().cancel();
						showToast("头像修改成功！");
					}
					
					@Override
					public void start() {
						getLoadingDialog().show();
					}
					
					@Override
					public void fail(int type,String msg) {
						getLoadingDialog().cancel();
						// Only a positive type shows the message. Type 0 or below just closes the
						// dialog silently.
						if(type>0) showToast(msg);
					}
				});
		headUploadAction.isRound(true);
		// Links picking to uploading: each bitmap ImageInfoAction produces goes to
		// headUploadAction.
		imageInfoAction.setOnBitmapListener(headUploadAction);
	}
	
	private void selectPhoto(){
		imageInfoAction.getCropLocolPhoto();
	}
	
	private void selectCamera(){
		imageInfoAction.getCropCameraPhoto();
	}
	
	private void showPopu(){
		// The popup is built once and reused. Its three buttons are wired through EventListener to
		// myclink, like the injected views.
		if(mPopuWindow==null){
			// Full-size popup shown at the bottom of llRoot with the PopupAnimation style.
			mPopuWindow=new MyPopuWindow(getBaseContext(), R.layout.selecthead_popu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, R.style.PopupAnimation, llRoot, Gravity.BOTTOM, 0, 0);
			tvCamer=(TextView) mPopuWindow.getPopuRootView().findViewById(R.id.selecthead_cam);
			tvPhoto=(TextView) mPopuWindow.getPopuRootView().findViewById(R.id.selecthead_photo);
			tvCancer=(TextView) mPopuWindow.getPopuRootView().findViewById(R.id.selecthead_cancer);
			tvCamer.setOnClickListener(new EventListener(this).click("myclink"));
			tvPhoto.setOnClickListener(new EventListener(this).click("myclink"));
			tvCancer.setOnClickListener(new EventListener(this).click("myclink"));
		}
		mPopuWindow.show();
	}
	
	public void myclink(View v){
		if(rlPwd==v){
			StartActivity(ModifyPwdActivity.class);
		}else if(tvExit==v){
			// Logout is only announced. The broadcast reaches receivers holding that permission,
			// and this screen does not finish itself here.
			sendBroadcast(new Intent("com.hr.id.ACTION_Exit_Login"), "com.hr.id.permission.BROADCAST");
		}else if(rlPhone==v){
			StartActivity(BindPhoneActivity.class);
		}else if(rlHead==v){
			showPopu();
		}else if(tvCamer==v){
			// The popup is dismissed before the camera or gallery flow starts, so it is not left
			// over the result.
			mPopuWindow.dismiss();
			selectCamera();
		}else if(tvPhoto==v){
			mPopuWindow.dismiss();
			selectPhoto();
		}else if(tvCancer==v){
			mPopuWindow.dismiss();
		}
	}
}
