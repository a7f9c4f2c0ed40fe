/*
 * Presents year, month and day wheels laid out from date_picker_layout and injected by afinal,
 * starting at 1993-01-01. When the year or month wheel stops scrolling, or setValue is called,
 * changedata rebuilds the day wheel's adapter for that month and pulls the day back into range.
 * getDate and getTimeInMillis read the three current wheel values and turn them into a DateTime.
 */
package com.hr.id.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.hr.id.R;
import com.hr.id.widget.wheel.BaseLayout;
import com.hr.id.widget.wheel.NumberWheelAdapter;
import com.hr.id.widget.wheel.ScrollableView;
import com.hr.id.widget.wheel.WheelView;

import datetime.DateTime;

import net.tsz.afinal.annotation.view.ViewInject;

public class DatePicker extends BaseLayout {
	
    @ViewInject(id= R.id.wheel_view_date)
	private WheelView mWheelYear;
    
    @ViewInject(id= R.id.wheel_view_hour)
	private WheelView mWheelMouth;
    
    @ViewInject(id= R.id.wheel_view_minute)
	private WheelView mWheelDay;
	
	private static final int MSG_TIME_PICKED = 0;
	
	private NumberWheelAdapter mAdapterYear;
	private NumberWheelAdapter mAdapterMouth;
	private NumberWheelAdapter mAdapterDay;
	
	private TimePickerListener mTimePickerListener;
	
	public DatePicker(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIME_PICKED:
				if (mTimePickerListener != null) {
				}
				break;
			}
		}
	};
	
	@Override
	protected int onInitLayoutResId() {
		return R.layout.date_picker_layout;
	}

	/**
	 * Adapters are built before they are attached, and one scroll listener is shared by all three
	 * wheels, so the listener tells them apart by the view it receives.
	 */
	@Override
	protected void onInit() {
		buildAdapters();
		mWheelYear.setAdapter(mAdapterYear);
		mWheelMouth.setAdapter(mAdapterMouth);
		mWheelDay.setAdapter(mAdapterDay);
		
		ScrollableView.ScrollListener scrollListener = createScrollListener();
		mWheelYear.setScrollListener(scrollListener);
		mWheelMouth.setScrollListener(scrollListener);
		mWheelDay.setScrollListener(scrollListener);
		
		mWheelYear.setCurrentValue(1993);
		mWheelMouth.setCurrentValue(1);
		mWheelDay.setCurrentValue(1);
	}

	private ScrollableView.ScrollListener createScrollListener() {
		return new ScrollableView.ScrollListener() {
			@Override
			public void onScrollEnd(View v) {
				// Only the year and month wheels trigger a recount, because the day range depends
				// only on those two.
				if (mWheelYear == v || mWheelMouth == v) {
					//年或月改变时调整天数
					changedata();
				}
			}
		};
	}
	/**
	 * 按月份和闰年调整天数
	 */
	private void changedata() {
		int month = mWheelMouth.getCurrentValue();
		if (month == 2) {
			int year = mWheelYear.getCurrentValue();
			int mday = mWheelDay.getCurrentValue();
			// Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 2000 is a leap
			// year, 1900 is not.
			boolean isRunnian = (year%4==0&&year%100!=0)||year%400==0;
			if (isRunnian) {
				//闰年
				mAdapterDay = new NumberWheelAdapter(1, 30, 1, "日");
				mWheelDay.setAdapter(mAdapterDay);
				mAdapterDay.notifyChanged();
				// A leap February cannot hold day 30 or 31, so for example day 31 is set back to
				// 29.
				if (mday>29) {
					mWheelDay.setCurrentValue(29);
				}else {
					mWheelDay.setCurrentValue(mday);
				}
			}else {
				mAdapterDay = new NumberWheelAdapter(1, 29, 1, "日");
				mWheelDay.setAdapter(mAdapterDay);
				mAdapterDay.notifyChanged();
				// A non-leap February with day 30 is set back to 28.
				if (mday>28) {
					mWheelDay.setCurrentValue(28);
				}else {
					mWheelDay.setCurrentValue(mday);
				}
			}
		}else if (month==4||month==6||month==9||month==11) {
			//三十天
			int mday = mWheelDay.getCurrentValue();
			mAdapterDay = new NumberWheelAdapter(1, 31, 1, "日");
			mWheelDay.setAdapter(mAdapterDay);
			mAdapterDay.notifyChanged();
			// April, June, September and November have at most 30 days, so day 31 is set back to
			// 30.
			if (mday>30) {
				mWheelDay.setCurrentValue(30);
			}else {
				mWheelDay.setCurrentValue(mday);
			}
		}else {
			//大月
			int mday = mWheelDay.getCurrentValue();
			mAdapterDay = new NumberWheelAdapter(1, 32, 1, "日");
			mWheelDay.setAdapter(mAdapterDay);
			mAdapterDay.notifyChanged();
			mWheelDay.setCurrentValue(mday);
		}
	}

	/**
	 * changedata runs after all three wheels are set, so a day too large for the month, such as 31
	 * with month 4, is clamped to 30.
	 */
	public void setValue(int year,int mouth,int day){
		mWheelYear.setCurrentValue(year);
		mWheelMouth.setCurrentValue(mouth);
		mWheelDay.setCurrentValue(day);
		changedata();
	}
	
	public void onSelected(View v) {
	}
	
	/*
	 * Get data("2014-06-27")
	 */
	public String getDate(String format) {
		// Reads the wheels at call time, so the result reflects any clamping changedata has done.
		DateTime dt = new DateTime();
		dt.set(mWheelYear.getCurrentValue(), mWheelMouth.getCurrentValue(), mWheelDay.getCurrentValue());
		return dt.toString(format);
	}
	/**
	 * 返回毫秒值
	 * @return
	 */
	public long getTimeInMillis(){
		DateTime dt = new DateTime();
		dt.set(mWheelYear.getCurrentValue(), mWheelMouth.getCurrentValue(), mWheelDay.getCurrentValue());
		return dt.getTimeInMillis();
	}

	private void buildAdapters() {
		mAdapterYear = new NumberWheelAdapter(1970, 2015, 1, "年");
		mAdapterMouth = new NumberWheelAdapter(1, 13, 1, "月");
		mAdapterDay = new NumberWheelAdapter(1, 32, 1, "日");
	}
	public void setTimePickerListener(TimePickerListener l) {
		mTimePickerListener = l;
	}
	
	public static interface TimePickerListener {
		void onPick(String times);
	}
}
