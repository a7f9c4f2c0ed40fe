/*
 * Supplies a pager with one WelComeItemFragment per drawable in a fixed three-image array, so both
 * the page count and each page's image come from that same array.
 */
package com.hr.id.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.hr.id.R;
import com.hr.id.ui.fragment.WelComeItemFragment;

public class WelComeAdapter extends FragmentPagerAdapter {

	private final int[] nImage = {
			R.drawable.welcome01, R.drawable.welcome02, R.drawable.welcome03
	};

	public WelComeAdapter(final FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(final int position) {
		// position runs from 0 to getCount() - 1, so it always indexes nImage within range.
		return WelComeItemFragment.getFragment(nImage[position]);
	}

	@Override
	public int getCount() {
		return nImage.length;
	}


}
