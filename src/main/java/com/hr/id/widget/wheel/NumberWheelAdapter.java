package com.hr.id.widget.wheel;

/**
 * The numbers from start up to, but not including, end, in steps of step. Each item is shown with
 * the suffix appended, e.g. "1993年".
 */
public class NumberWheelAdapter extends WheelAdapter {

	private int mStart;
	private int mEnd;
	private int mStep;
	private String mSuffix;

	public NumberWheelAdapter(int start, int end, int step, String suffix) {
		mStart = start;
		mEnd = end;
		mStep = step;
		mSuffix = suffix;
	}

	@Override
	public int getCount() {
		return (mEnd - mStart + mStep - 1) / mStep;
	}

	@Override
	public String getItem(int index) {
		return getValue(index) + mSuffix;
	}

	public int getValue(int index) {
		return mStart + index * mStep;
	}

	public int indexOf(int value) {
		return (value - mStart) / mStep;
	}
}
