package com.hr.id.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Shows the adapter's items in a column, the selected one on the centre line between two split
 * lines. A drag or fling always comes to rest on an item, and then the ScrollListener is told.
 */
public class WheelView extends ScrollableView {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter mAdapter;
	private int mItemHeight;
	// Pixels between the first item and the item on the centre line.
	private int mScrollY;
	private float mLastY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mMinFlingVelocity;

	// Steps the scroller every 16 ms until it is done.
	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			mScroller.computeScrollOffset();
			mScrollY = mScroller.getCurrY();
			invalidate();
			if (mScroller.isFinished()) {
				notifyScrollEnd();
			} else {
				postDelayed(this, 16);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mScroller = new Scroller(context);
		mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	/**
	 * Shows the adapter's items with the first one selected.
	 */
	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		adapter.setView(this);
		select(0);
	}

	/**
	 * Selects the item at index. An index past the items is kept as given, so getCurrentValue
	 * returns the value set even before the caller caps it to the adapter's range.
	 */
	public void select(int index) {
		mScroller.forceFinished(true);
		removeCallbacks(mScrollRunnable);
		mScrollY = index * mItemHeight;
		invalidate();
	}

	public int getCurrentItemIndex() {
		return (mScrollY + mItemHeight / 2) / mItemHeight;
	}

	public String getCurrentItemString() {
		return mAdapter.getItem(getCurrentItemIndex());
	}

	/**
	 * Selects the item of a NumberWheelAdapter that shows value.
	 */
	public void setCurrentValue(int value) {
		select(((NumberWheelAdapter) mAdapter).indexOf(value));
	}

	/**
	 * The value of the selected item of a NumberWheelAdapter.
	 */
	public int getCurrentValue() {
		return ((NumberWheelAdapter) mAdapter).getValue(getCurrentItemIndex());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(VISIBLE_ITEMS * mItemHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
		int current = getCurrentItemIndex();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			int y = centerY + i * mItemHeight - mScrollY;
			if (y < -mItemHeight || y > getHeight() + mItemHeight) {
				continue;
			}
			mPaint.setColor(i == current ? 0xff333333 : 0xff999999);
			canvas.drawText(mAdapter.getItem(i), getWidth() / 2, y + textOffset, mPaint);
		}
		mPaint.setColor(0xffcccccc);
		canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaint);
		canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		int maxScrollY = (mAdapter.getCount() - 1) * mItemHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			removeCallbacks(mScrollRunnable);
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mScrollY = Math.max(0, Math.min(maxScrollY, mScrollY + (int) (mLastY - event.getY())));
			mLastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (Math.abs(velocity) > mMinFlingVelocity) {
				mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, maxScrollY);
				// The fling ends on an item, not between two.
				mScroller.setFinalY(Math.round(mScroller.getFinalY() / (float) mItemHeight) * mItemHeight);
			} else {
				mScroller.startScroll(0, mScrollY, 0, getCurrentItemIndex() * mItemHeight - mScrollY);
			}
			post(mScrollRunnable);
			break;
		}
		return true;
	}
}
