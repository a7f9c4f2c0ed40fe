/*
 * Hosts the app's tab screens as fragments inside main_fragment_layout. On creation, if the native
 * service is not running, it hands off to StartActivity and finishes. Otherwise it registers a
 * login-event receiver and adds the home fragment. A tab click goes through myclink, then
 * changeTab, which recolours the tab icons and labels, then changeFragment, which shows or creates
 * the fragment for that tag and hides the previous one. All of these compare against
 * mLastFragmentTag. Broadcasts from elsewhere in the app update the login state and can force the
 * login screen.
 */
package com.hr.id.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.manager.MainManager;
import com.hr.id.service.HRNativeService;
import com.hr.id.ui.base.MyBaseFragment;
import com.hr.id.ui.base.MyBaseFragmentActivity;
import com.hr.id.ui.fragment.AcountFragment;
import com.hr.id.ui.fragment.HomeFragment;
import com.hr.id.ui.fragment.InvestFragment;
import com.hr.id.ui.fragment.LoginFragment;
import com.hr.id.ui.fragment.MoreFragment;
import com.hr.id.ui.fragment.NewsFragment;
import com.hr.id.vo.CustomerVo;

import net.tsz.afinal.annotation.view.ViewInject;

public class MainActivity extends MyBaseFragmentActivity {

	/**
	 * @功能 TAG
	 */
	public final String HOME_TAG = "home_f";
	public final String INVEST_TAG = "invest_f";
	public final String ACOUNT_TAG = "acount_f";
	public final String MORE_TAG = "more_f";
	public final String LOGIN_TAG = "login_f";
	public final String NEWS_TAG = "news_f";
	/**
	 * Tag of the fragment currently shown; changeTab and changeFragment both return early when
	 * asked for this tag, so it must always match what is on screen.
	 */
	private String mLastFragmentTag;
	
	
	@ViewInject(id = R.id.home_start)
	private ImageView ivStart;

	private BroadcastReceiver receiver;


	private MainManager mainManager;
	
	
	/** 
	 * @功能 Tab
	 */
	@ViewInject(click = "myclink", id = R.id.main_tab_home)
	private LinearLayout llHome;
	@ViewInject(id = R.id.main_tab_home_img)
	private ImageView ivHome;
	@ViewInject(id = R.id.main_tab_home_txt)
	private TextView tvHome;
	@ViewInject(click = "myclink", id = R.id.main_tab_more)
	private LinearLayout llMore;
	@ViewInject(id = R.id.main_tab_more_img)
	private ImageView ivMore;
	@ViewInject(id = R.id.main_tab_more_txt)
	private TextView tvMore;
	@ViewInject(click = "myclink", id = R.id.main_tab_news)
	private LinearLayout llNews;
	@ViewInject(id = R.id.main_tab_news_img)
	private ImageView ivNews;
	@ViewInject(id = R.id.main_tab_news_txt)
	private TextView tvNews;
	@ViewInject(click = "myclink", id = R.id.main_tab_acount)
	private LinearLayout llAcount;
	@ViewInject(id = R.id.main_tab_acount_img)
	private ImageView ivAcount;
	@ViewInject(id = R.id.main_tab_acount_txt)
	private TextView tvAcount;
	@ViewInject(click = "myclink", id = R.id.main_tab_tou)
	private ImageView ivTou;

	
	/*
	 * @功能: 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		// While this activity is in front, the volume keys adjust the voice-call stream instead of
		// the default stream.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

		// 判断服务是否开启，没开启则关闭主页面并进入启动页面
		if (!application.isServiceRunning(getBaseContext(), HRNativeService.class.getCanonicalName())) {
			// The receiver and manager are only created in the else branch, so on this path they
			// stay null.
			StartActivityAndFinish(StartActivity.class);
		} else {

			receiver = new MyBroadcast();
			registerReceiver();

			mainManager = new MainManager();

			HomeFragment fragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_layout, fragment, HOME_TAG).addToBackStack(null).commit();
            // The tag is set by hand because the fragment was added directly, so the
            // changeFragment call that follows returns at its first check.
            mLastFragmentTag = HOME_TAG;
            changeFragment(HOME_TAG);
			
		}

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		checkIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy keeps the receiver from outliving the activity.
		unregisterRecevier();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sends the whole task to the background rather than closing this screen; the key
			// event is still handed to the superclass.
			moveTaskToBack(true);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * @功能 private Methods
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.hr.id.ACTION_SUCCESS_Verify_Login");
		filter.addAction("com.hr.id.ACTION_Exit_Login");
		filter.addAction("com.hr.id.ACTION_SHOW_Login");
		// only senders holding the app's own signature permission reach it
		registerReceiver(receiver, filter, "com.hr.id.permission.BROADCAST", null);

	}
	
	/**
	 * The receiver is registered only when onCreate found the service running, so unregistering
	 * can throw otherwise; the exception is swallowed.
	 */
	private void unregisterRecevier() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	/**
	 * @功能 改变 投资位置
	 * @param position
	 */
	public void changeInvest(int position) {
		
		// The broadcast carries no extras, so whatever handles it must read the position from this
		// application field, which is why the field is written first.
		application.InvestPosition = position;
		sendBroadcast(new Intent("com.hr.id.ACTION_Change_Invest_Position"));
		
	}

	/**
	 * @功能 改变Fragment
	 * @param nowTag
	 */
	public void changeFragment(String nowTag) {
		
		 // Asking for the fragment already shown is a no-op, so mLastFragmentTag stays the same
		 // and myResume is not called again.
		 if (nowTag.equals(mLastFragmentTag)) {
	            return;
	        }

	        // This can be null if the previous fragment was never added under that tag; then
	        // nothing is hidden.
	        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mLastFragmentTag);
	        MyBaseFragment fragment = null;

	        // A fragment that already exists under the tag is reused and only shown, so its state
	        // survives tab switches.
	        if (getSupportFragmentManager().findFragmentByTag(nowTag) != null) {
	        	
	            fragment = (MyBaseFragment) getSupportFragmentManager().findFragmentByTag(nowTag);
	            if (lastFragment == null) {
	                // commitAllowingStateLoss lets the switch go through even after the state is
	                // saved, for example when it is driven by a broadcast while the activity is in
	                // the background.
	                getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
				} else {
	            	// myDestroy is called on the incoming fragment, not the outgoing one, and
	            	// myResume is called on the same fragment at the end of this method.
	            	fragment.myDestroy();
	            	getSupportFragmentManager().beginTransaction().show(fragment).hide(lastFragment).commitAllowingStateLoss();
	            }

	        } else {
	        	

	        	// An unknown tag leaves fragment null, so nothing is committed and
	        	// mLastFragmentTag keeps its old value.
	        	if (HOME_TAG.equals(nowTag)) {
	                fragment = new HomeFragment();
	            } else if(INVEST_TAG.equals(nowTag)) {
	                fragment = new InvestFragment();
	            } else if(ACOUNT_TAG.equals(nowTag)) {
	                fragment = new AcountFragment();
	            } else if(MORE_TAG.equals(nowTag)) {
	                fragment = new MoreFragment();
	            }else if(LOGIN_TAG.equals(nowTag)) {
	                fragment = new LoginFragment();
	            }else if(NEWS_TAG.equals(nowTag)) {
	                fragment = new NewsFragment();
	            }
	        	
	            if (fragment != null) {
	                if (lastFragment == null) {
	                    // New fragments are added, not replaced, under their tag, so later calls
	                    // find them with findFragmentByTag and only toggle visibility.
	                    getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_layout, fragment, nowTag)
	                            .addToBackStack(null).commitAllowingStateLoss();
	                } else {
	                	fragment.myDestroy();
	                    getSupportFragmentManager().beginTransaction()
	                            .add(R.id.main_fragment_layout, fragment, nowTag)
	                            .addToBackStack(null).hide(lastFragment).commitAllowingStateLoss();
	                }
	            }
	            
	        }

	        // The tag is recorded only once a fragment was actually found or created.
	        if (fragment != null) {
	            mLastFragmentTag = nowTag;
	            fragment.myResume();
	        }
		
	}

	/**
	 * @功能 切换Tab
	 * @param tag
	 */
	public void changeTab(String tag) {

		// Because ACOUNT_TAG and LOGIN_TAG are separate tags, switching between them still passes
		// this check even though both highlight the same tab.
		if (mLastFragmentTag.equals(tag)) {
			return;
		}

		if (HOME_TAG.equals(tag)) {
			
			ivHome.setImageResource(R.drawable.home_tab_pressed);
			tvHome.setTextColor(getResources().getColor(R.color.myblue));
			
			ivNews.setImageResource(R.drawable.news_tab_press);
			tvNews.setTextColor(getResources().getColor(R.color.text2));
			
			ivAcount.setImageResource(R.drawable.acount_tab_press);
			tvAcount.setTextColor(getResources().getColor(R.color.text2));
			
			ivMore.setImageResource(R.drawable.more_tab_press);
			tvMore.setTextColor(getResources().getColor(R.color.text2));

		} else if(NEWS_TAG.equals(tag)){

			ivHome.setImageResource(R.drawable.home_tab_press);
			tvHome.setTextColor(getResources().getColor(R.color.text2));
			
			ivNews.setImageResource(R.drawable.news_tab_pressed);
			tvNews.setTextColor(getResources().getColor(R.color.myblue));
			
			ivAcount.setImageResource(R.drawable.acount_tab_press);
			tvAcount.setTextColor(getResources().getColor(R.color.text2));
			
			ivMore.setImageResource(R.drawable.more_tab_press);
			tvMore.setTextColor(getResources().getColor(R.color.text2));
			
		}else if(INVEST_TAG.equals(tag)) {
			
			ivHome.setImageResource(R.drawable.home_tab_press);
			tvHome.setTextColor(getResources().getColor(R.color.text2));
			
			ivNews.setImageResource(R.drawable.news_tab_press);
			tvNews.setTextColor(getResources().getColor(R.color.text2));
			
			ivAcount.setImageResource(R.drawable.acount_tab_press);
			tvAcount.setTextColor(getResources().getColor(R.color.text2));
			
			ivMore.setImageResource(R.drawable.more_tab_press);
			tvMore.setTextColor(getResources().getColor(R.color.text2));
			
		}else if(ACOUNT_TAG.equals(tag) || LOGIN_TAG.equals(tag)) {
			
			ivHome.setImageResource(R.drawable.home_tab_press);
			tvHome.setTextColor(getResources().getColor(R.color.text2));
			
			ivNews.setImageResource(R.drawable.news_tab_press);
			tvNews.setTextColor(getResources().getColor(R.color.text2));
			
			ivAcount.setImageResource(R.drawable.acount_tab_pressed);
			tvAcount.setTextColor(getResources().getColor(R.color.myblue));
			
			ivMore.setImageResource(R.drawable.more_tab_press);
			tvMore.setTextColor(getResources().getColor(R.color.text2));
			
		}else if(MORE_TAG.equals(tag)) {
			
			ivHome.setImageResource(R.drawable.home_tab_press);
			tvHome.setTextColor(getResources().getColor(R.color.text2));
			
			ivNews.setImageResource(R.drawable.news_tab_press);
			tvNews.setTextColor(getResources().getColor(R.color.text2));
			
			ivAcount.setImageResource(R.drawable.acount_tab_press);
			tvAcount.setTextColor(getResources().getColor(R.color.text2));
			
			ivMore.setImageResource(R.drawable.more_tab_pressed);
			tvMore.setTextColor(getResources().getColor(R.color.myblue));
			
		}
		
		// Icons are updated before the fragment switch; if the tag is unknown, the icons stay as
		// they were and changeFragment does nothing.
		changeFragment(tag);

	}
	
	/**
	 * @功能 检查Intent
	 * @param intent
	 */
	private void checkIntent(Intent intent) {
		
	}
	
	
	
	/**
	 * @功能 点击事件
	 * @param v
	 */
	public void myclink(View v) {
		
		if(llHome == v) {
			
			changeTab(HOME_TAG);
			
		}else if(llNews == v) {
			
			changeTab(NEWS_TAG);
			
		}else if(llAcount == v) {
			
			// The account tab opens the login fragment instead when the application reports no
			// logged-in user.
			if(application.isLogin()) {
				
				changeTab(ACOUNT_TAG);
				
			}else {
				
				changeTab(LOGIN_TAG);
				
			}
			
		}else if(llMore == v) {
			
			changeTab(MORE_TAG);
			
		}else if(ivTou == v) {
			
			// The position is reset to 0 and announced before the invest fragment is shown.
			changeInvest(0);
			changeTab(INVEST_TAG);
			
		}
		
	}

	/** 
	 * @功能 广播 
	 */
	private class MyBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			
			if("com.hr.id.ACTION_SUCCESS_Verify_Login".equals(action)) {
				
            	// If the "flg" extra is missing, it counts as false, so the user ends up logged
            	// out.
            	boolean flg = intent.getBooleanExtra("flg", false);
            	
            	if(flg) {
            		
            		try {
            			
            			CustomerVo customerVo = (CustomerVo) intent.getSerializableExtra("data");
                		// The locally held password is copied onto the received customer before
                		// storing it, so the stored customer keeps that password.
                		customerVo.setPassword(getCustomerVo().getPassword());
                		setCustomerVo(customerVo);
            			
            		}catch (Exception e) {
					}
            		
            	}
            	
            	// The login flag follows flg even if storing the customer failed above.
            	application.setLogin(flg);
				
			}else if("com.hr.id.ACTION_Exit_Login".equals(action)) {
				
				application.isRefreshAccount = true;
				application.setLogin(false);
				// changeFragment is used instead of changeTab, so the fragment switches to login
				// but the tab icons are not recoloured.
				changeFragment(LOGIN_TAG);
				// Any open settings screen is closed so the user lands back on this activity after
				// logging out.
				activityManager.finishActivity(SettingActivity.class);
				
			}else if("com.hr.id.ACTION_SHOW_Login".equals(action)) {
				
				// This goes through changeTab, so the account tab is highlighted as well.
				changeTab(LOGIN_TAG);
				
			}

		}

	}

}
