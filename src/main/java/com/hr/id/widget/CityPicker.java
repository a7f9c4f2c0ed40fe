/*
 * Offers a two-wheel province and city picker. The province wheel lists province_item, and the
 * city wheel lists the cities of the chosen province, replaced whenever a province scroll comes to
 * rest. BaseLayout inflates city_picker_layout and injects both wheels before onInit runs, which
 * is why onInit can use them. The getters return each wheel's current text.
 */
package com.hr.id.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hr.id.R;
import com.hr.id.widget.wheel.ArrayWheelAdapter;
import com.hr.id.widget.wheel.BaseLayout;
import com.hr.id.widget.wheel.ScrollableView;
import com.hr.id.widget.wheel.WheelView;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 省市选择器
 */
public class CityPicker extends BaseLayout {

	/**
	 * The city arrays, in the order of the provinces in province_item.
	 */
	private static final int[] CITY_ARRAYS = { R.array.beijin_province_item, R.array.tianjin_province_item,
			R.array.heibei_province_item, R.array.shanxi1_province_item, R.array.neimenggu_province_item,
			R.array.liaoning_province_item, R.array.jilin_province_item, R.array.heilongjiang_province_item,
			R.array.shanghai_province_item, R.array.jiangsu_province_item, R.array.zhejiang_province_item,
			R.array.anhui_province_item, R.array.fujian_province_item, R.array.jiangxi_province_item,
			R.array.shandong_province_item, R.array.henan_province_item, R.array.hubei_province_item,
			R.array.hunan_province_item, R.array.guangdong_province_item, R.array.guangxi_province_item,
			R.array.hainan_province_item, R.array.chongqing_province_item, R.array.sichuan_province_item,
			R.array.guizhou_province_item, R.array.yunnan_province_item, R.array.xizang_province_item,
			R.array.shanxi2_province_item, R.array.gansu_province_item, R.array.qinghai_province_item,
			R.array.linxia_province_item, R.array.xinjiang_province_item, R.array.hongkong_province_item,
			R.array.aomen_province_item, R.array.taiwan_province_item };

	/**
	 * Injected by id from the inflated layout before onInit; still null before that.
	 */
	@ViewInject(id = R.id.wheel_view_province)
	private WheelView mWheelProvince;

	@ViewInject(id = R.id.wheel_view_city)
	private WheelView mWheelCity;

	public CityPicker(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected int onInitLayoutResId() {
		return R.layout.city_picker_layout;
	}

	@Override
	protected void onInit() {
		// Both wheels start on their first item, so the first city list is CITY_ARRAYS[0].
		mWheelProvince.setAdapter(new ArrayWheelAdapter(getResources().getStringArray(R.array.province_item)));
		mWheelCity.setAdapter(new ArrayWheelAdapter(getResources().getStringArray(CITY_ARRAYS[0])));
		// The chosen province's position indexes the 34 entries of CITY_ARRAYS, so province_item
		// must list provinces in the same order and count, or a later province runs past the
		// array.
		mWheelProvince.setScrollListener(new ScrollableView.ScrollListener() {
			@Override
			public void onScrollEnd(View v) {
				// The city wheel shows the cities of the province now chosen, from its first one.
				mWheelCity.setAdapter(new ArrayWheelAdapter(getResources().getStringArray(
						CITY_ARRAYS[mWheelProvince.getCurrentItemIndex()])));
			}
		});
	}

	/**
	 * Read together with getSelectCity: the city matches the province only once the last province
	 * scroll has ended and swapped the city list.
	 */
	public String getSelectProvince() {
		return mWheelProvince.getCurrentItemString();
	}

	public String getSelectCity() {
		return mWheelCity.getCurrentItemString();
	}
}
