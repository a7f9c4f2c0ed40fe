/*
 * Shows one wheel of strings, filled from R.array.selectpicker_date at init and replaceable
 * through setAdapter. Selection is set and read by index, and getSelectValue returns the shown
 * string.
 */
package com.hr.id.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hr.id.R;
import com.hr.id.application.MyApplication;
import com.hr.id.widget.wheel.ArrayWheelAdapter;
import com.hr.id.widget.wheel.BaseLayout;
import com.hr.id.widget.wheel.ScrollableView;
import com.hr.id.widget.wheel.WheelAdapter;
import com.hr.id.widget.wheel.WheelView;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 单列选择器
 */
public class SelectPicker extends BaseLayout {
	
    @ViewInject(id= R.id.wheel_view_select)
	private WheelView mWheelSelect;
	
    private WheelAdapter mAdapterSelect;

	public SelectPicker(Context context, AttributeSet attr) {
		super(context, attr);
	}


	@Override
	protected int onInitLayoutResId() {
		return R.layout.select_picker_layout;
	}

	@Override
	protected void onInit() {
		// MyApplication's instance supplies the resources, so this default list does not depend on
		// the context that built the view.
		mAdapterSelect = new ArrayWheelAdapter(MyApplication.getInstance().getResources().getStringArray(R.array.selectpicker_date));
		mWheelSelect.setAdapter(mAdapterSelect);
		ScrollableView.ScrollListener scrollListener = createScrollListener();
		mWheelSelect.setScrollListener(scrollListener);
	}
	/**
	 * 设置数据
	 * @param stringArray
	 */
	public void setAdapter(String[] stringArray){
		mAdapterSelect = new ArrayWheelAdapter(stringArray);
		mWheelSelect.setAdapter(mAdapterSelect);
		// A new adapter resets the wheel to its first item, so callers choose any other item with
		// setValue afterwards.
		mWheelSelect.select(0);
	}

	private ScrollableView.ScrollListener createScrollListener() {
		return new ScrollableView.ScrollListener() {
			@Override
			public void onScrollEnd(View v) {
			}
		};
	}
	
	/**
	 * value is an index into the current string array, not the string itself.
	 */
	public void setValue(int value){
		mWheelSelect.select(value);
	}
	
	/**
	 * 获得选中选项的索引
	 * @return
	 */
	public int getSelectIndex(){
		return mWheelSelect.getCurrentItemIndex();
	};
	/**
	 * 获得选中选项的内容
	 * @return
	 */
	public String getSelectValue(){
		return mWheelSelect.getCurrentItemString();
	}
}
