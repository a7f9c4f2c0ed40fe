/*
 * Serves the given String array to a wheel by index, keeping the caller's array rather than a
 * copy.
 */
package com.hr.id.widget.wheel;

public class ArrayWheelAdapter extends WheelAdapter {

	private String[] mItems;

	public ArrayWheelAdapter(String[] items) {
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public String getItem(int index) {
		return mItems[index];
	}
}
