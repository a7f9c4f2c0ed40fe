/*
 * Pager adapter that shows one image page per ScrollpicVo and reports taps by position to the
 * MyItemClink callback. Inflated pages are cached by position in mapView from instantiateItem
 * until destroyItem. getItem returns the cached page, or null when none exists.
 */
package com.hr.id.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.hr.id.R;
import com.hr.id.async.HR_ImageLoader;
import com.hr.id.utils.InterfaceUtil;
import com.hr.id.vo.ScrollpicVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 滚动图片适配器
 * 
 */
public class ScrollpicPagerAdapter extends PagerAdapter {
	private List<ScrollpicVo> list;
	private LayoutInflater inflater;
	private HR_ImageLoader hr_ImageLoader;
	private InterfaceUtil.MyItemClink callback;
	private Map<Integer, View> mapView = new HashMap<Integer, View>();

	public ScrollpicPagerAdapter(List<ScrollpicVo> list, Context mContext, InterfaceUtil.MyItemClink callback) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
		hr_ImageLoader = new HR_ImageLoader();
		this.callback = callback;
	}

	public View getItem(int arg0) {
		return mapView.get(arg0);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view;
		// A cached page is already in the container, so only a newly inflated page is added; in
		// both cases the image and click listener are set again.
		if (mapView.containsKey(position)) {
			view = mapView.get(position);
		} else {
			view = inflater.inflate(R.layout.ad_fragment, null);
			mapView.put(position, view);
			container.addView(view);
		}
		// A fastjson JSONException thrown here is printed and the page is still returned, possibly
		// without its image or listener.
		try {
			ImageView ivAd = (ImageView) view.findViewById(R.id.img_ad);
			hr_ImageLoader.loadImage(list.get(position).getPic(), ivAd);
			ivAd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.onItemClink(position);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the cache entry means the next instantiateItem call for this position inflates
		// a new page.
		container.removeView(mapView.get(position));
		mapView.remove(position);
	}
}
