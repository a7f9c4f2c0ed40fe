package com.hr.id.widget.wheel;

import android.view.View;

/**
 * The items a WheelView shows.
 */
public abstract class WheelAdapter {

	private View mView;

	public abstract int getCount();

	public abstract String getItem(int index);

	void setView(View view) {
		mView = view;
	}

	/**
	 * Redraws the wheel showing this adapter.
	 */
	public void notifyChanged() {
		if (mView != null) {
			mView.invalidate();
		}
	}
}
