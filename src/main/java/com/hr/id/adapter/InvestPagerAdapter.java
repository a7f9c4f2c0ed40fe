/*
 * Serves a ViewPager a list of fragments, one page per entry in list order. The caller's list is
 * read directly, so the page count follows its size.
 */
package com.hr.id.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class InvestPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public InvestPagerAdapter(final FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(final int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
