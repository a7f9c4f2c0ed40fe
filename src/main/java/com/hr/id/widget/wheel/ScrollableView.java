package com.hr.id.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view the user scrolls. It tells its ScrollListener when a scroll has come to rest.
 */
public abstract class ScrollableView extends View {

	private ScrollListener mScrollListener;

	public ScrollableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener l) {
		mScrollListener = l;
	}

	protected void notifyScrollEnd() {
		if (mScrollListener != null) {
			mScrollListener.onScrollEnd(this);
		}
	}

	public interface ScrollListener {
		void onScrollEnd(View v);
	}
}
