/*
 * Fills a RelativeLayout with a single ViewPager and pages through a caller-supplied list of
 * views. setViewPagerViews wraps that list in an adapter. The adapter attaches a view to the pager
 * when its page is created and detaches it when the page is destroyed.
 */
package com.hr.id.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 轮播图: pages through the views given to setViewPagerViews.
 */
public class BGABanner extends RelativeLayout {

	private ViewPager mViewPager;

	public BGABanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPagerViews(final List<View> views) {
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The page count is read from the list itself each time, so the list must not
				// change without the pager being told.
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is the list's own view instance, so a view can have only one parent:
				// the list must not hold the same view twice.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
