/*
 * Hosts four investment lists in a ViewPager with four tab labels and a sliding underline bar.
 * Tapping a label sets the pager's page, and each page change moves the bar and recolours the
 * labels through setPageBar. The page can also be set from outside: a broadcast with the
 * change-position action, and a one-shot timer 250 ms after the view is created, both move the
 * pager to application.InvestPosition. The receiver is registered on the host activity in
 * onCreateView and unregistered in onDestroy.
 */
package com.hr.id.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.adapter.InvestPagerAdapter;
import com.hr.id.ui.base.MyTitleFragment;
import com.hr.id.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class InvestFragment extends MyTitleFragment
{
	@ViewInject(id=R.id.invest_viewpager)
	private MyViewPager viewpage;
	@ViewInject(click="myclink",id=R.id.invest_all)
	private TextView tvAll;
	@ViewInject(click="myclink",id=R.id.invest_dyd)
	private TextView tvDYD;
	@ViewInject(click="myclink",id=R.id.invest_dcd)
	private TextView tvDCD;
	@ViewInject(click="myclink",id=R.id.invest_rzd)
	private TextView tvRZD;
	@ViewInject(id=R.id.invest_bar_line)
	private TextView tvBarLine;

	
	private View view;
	/**
	 * Width of one tab in pixels, a quarter of the screen; also the step the bar moves per page.
	 */
	private int nLineWith;
	private BroadcastReceiver receiver;
	/**
	 * Index of the tab currently highlighted; starts at 0, matching the pager's first page.
	 */
	private int nPosition=0;
	/**
	 * X offset where the bar last came to rest, so each animation starts from the previous tab.
	 */
	private float fromX=0;
	private InverstAllFragment fgALL;
	private InverstDYDFragment fgDYD;
	private InverstDCDFragment fgDCD;
	private InverstRZDFragment fgRZD;
	private InvestPagerAdapter adapter;
	private List<Fragment> aList = new ArrayList<Fragment>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view=inflater.inflate(R.layout.invest_fragment,null);
		baseInit(view);
		setLineWith();
		initViewPage();
		receiver= new MyBroadcast();
		registerReceiver();
		// Interval equals total time, so this is a single 250 ms delay after the view is created;
		// a stored position of 0 is skipped since the pager already starts there.
		new CountDownTimer(250, 250) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				if(application.InvestPosition>0)
				{
					try {
						viewpage.setCurrentItem(application.InvestPosition);
					} catch (Exception e) {
					}
				}
			}
		}.start();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("理财投资");
	}

	@Override
	protected void titleBtnBack() {
		super.titleBtnBack();
		// Back does not pop the fragment; it switches the host to the "home_f" tab.
		getMainActivity().changeTab("home_f");
	}

	@Override
	public void onDestroy() {
		// The receiver was registered on the activity in onCreateView; unregistering is wrapped so
		// a missing registration does not throw.
		unregisterRecevier();
		super.onDestroy();
	}

	@Override
	public void myResume() {
		super.myResume();
	}
	
	private class MyBroadcast extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if("com.hr.id.ACTION_Change_Invest_Position".equals(action))
			{
				try {
					viewpage.setCurrentItem(application.InvestPosition);
				} catch (Exception e) {
				}
			}
		}
	}
	
	private void registerReceiver()
	{
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.hr.id.ACTION_Change_Invest_Position");
		getActivity().registerReceiver(receiver, filter);
	}
	
	private void unregisterRecevier()
	{
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}
	
	
	private void setLineWith()
	{
        DisplayMetrics dm = new DisplayMetrics();
        getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // For a 1080-pixel-wide screen each tab and the bar get 270 pixels.
        nLineWith=width/4;
        tvBarLine.setWidth(nLineWith);
	}
	
	
	private void initViewPage()
	{
		// A limit of 4 exceeds the three neighbours any page can have, so all four list fragments
		// stay alive and keep their loaded data.
		viewpage.setOffscreenPageLimit(4);
		fgALL=new InverstAllFragment();
		aList.add(fgALL);
		fgDYD=new InverstDYDFragment();
		aList.add(fgDYD);
		fgDCD=new InverstDCDFragment();
		aList.add(fgDCD);
		fgRZD=new InverstRZDFragment();
		aList.add(fgRZD);
		// The child manager is used because the pages are nested inside this fragment.
		adapter=new InvestPagerAdapter(getChildFragmentManager(), aList);
		viewpage.setAdapter(adapter);
		viewpage.setOnPageChangeListener(new PageChange());
	}
	
	private void setPageBar(int nPager)
	{
		// Selecting the page already shown does nothing; at start, page 0's highlight therefore
		// comes from the layout, not from here.
		if(nPosition!=nPager){
			
			nPosition=nPager;
			// Example: moving to page 2 with 270-pixel tabs animates from fromX to 540, then fromX
			// becomes 540; fill-after keeps the bar there.
			int toX=nPosition*nLineWith;
			Animation animation = new TranslateAnimation(fromX, toX, 0, 0); 
			fromX=toX;
			animation.setFillAfter(true);
			animation.setDuration(300);
			tvBarLine.startAnimation(animation);
			

			// Only the selected tab's label is yellow; the other three are set black.
			switch (nPosition) {
			case 0:
				tvAll.setTextColor(getResources().getColor(R.color.myyellow));
				tvDYD.setTextColor(getResources().getColor(R.color.myblack));
				tvDCD.setTextColor(getResources().getColor(R.color.myblack));
				tvRZD.setTextColor(getResources().getColor(R.color.myblack));
				break;
			case 1:
				tvAll.setTextColor(getResources().getColor(R.color.myblack));
				tvDYD.setTextColor(getResources().getColor(R.color.myyellow));
				tvDCD.setTextColor(getResources().getColor(R.color.myblack));
				tvRZD.setTextColor(getResources().getColor(R.color.myblack));
				break;
			case 2:
				tvAll.setTextColor(getResources().getColor(R.color.myblack));
				tvDYD.setTextColor(getResources().getColor(R.color.myblack));
				tvDCD.setTextColor(getResources().getColor(R.color.myyellow));
				tvRZD.setTextColor(getResources().getColor(R.color.myblack));
				break;
			case 3:
				tvAll.setTextColor(getResources().getColor(R.color.myblack));
				tvDYD.setTextColor(getResources().getColor(R.color.myblack));
				tvDCD.setTextColor(getResources().getColor(R.color.myblack));
				tvRZD.setTextColor(getResources().getColor(R.color.myyellow));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Bound to the four labels through the click attribute of ViewInject; each maps to its page
	 * index 0 to 3.
	 */
	public void myclink(View v) {

		if(tvAll==v){
			viewpage.setCurrentItem(0);
		}else if(tvDYD==v){
			viewpage.setCurrentItem(1);
		}else if(tvDCD==v){
			viewpage.setCurrentItem(2);
		}else if(tvRZD==v){
			viewpage.setCurrentItem(3);
		}
	}
	
	private class PageChange implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageSelected(int arg0) {
			setPageBar(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
