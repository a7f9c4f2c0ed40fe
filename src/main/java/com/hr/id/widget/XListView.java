/*
 * Drives pull-to-refresh and load-more through two flags, mRefreshing and mLoading, plus the
 * height of the header content. Moves at the list top grow the header. On release the header
 * either locks at mRefreshHeight and calls onRefresh, or collapses to zero. Load-more starts on a
 * footer click or when a scroll stops with the last row showing, but only while enabled, idle and
 * not refreshing. The caller must call stopRefresh or stopLoadMore to clear each flag, or no
 * further refresh or load can start.
 */
package com.hr.id.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hr.id.R;

/**
 * A ListView with a pull-down refresh header as its leading row and a load-more footer. Pulling
 * the header past its full height and letting go calls onRefresh; a click on the footer, or a
 * scroll that stops at the bottom, calls onLoadMore. stopRefresh and stopLoadMore end them.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	// Header states, each an index into HEADER_HINTS. stopRefresh(int) takes one.
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_SUCESS = 3;
	/**
	 * Only the refreshing hint shows the spinner (see setHeaderState); a state outside 0 to 4
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] HEADER_HINTS = { R.string.xlistview_header_hint_normal,
			R.string.xlistview_header_hint_ready, R.string.xlistview_header_hint_loading,
			R.string.xlistview_header_hint_sucess, R.string.xlistview_header_hint_fail };

	private IXListViewListener mListener;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private View mHeaderProgress;
	private View mHeaderTimeRow;
	private TextView mHeaderTime;
	private View mHeaderLine;
	/**
	 * The pull height in pixels where a release starts a refresh; the header stays at this height
	 * while refreshing.
	 */
	private int mRefreshHeight;

	private View mFooterContent;
	private View mFooterHint;
	private View mFooterProgress;
	private View mFooterLine;

	/**
	 * Raw screen Y of the previous touch event, so each move adds only its own change.
	 */
	private float mLastY;
	private boolean mPullRefreshEnable;
	private boolean mPullLoadEnable;
	private boolean mRefreshing;
	private boolean mLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderTimeRow = header.findViewById(R.id.xlistview_header_time_tag);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderLine = header.findViewById(R.id.xlistview_header_line);
		// Added as a non-selectable header, so it is position 0, and getFirstVisiblePosition() ==
		// 0 means the header row is on screen.
		addHeaderView(header, null, false);
		// 60 dp converted to pixels, for example 120 px at density 2.
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterLine = footer.findViewById(R.id.xlistview_footer_line);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added last, so it is the final row; getCount() includes the header and footer.
		addFooterView(footer, null, false);

		// The list listens to its own scrolls; a caller calling setOnScrollListener would replace
		// this and stop scroll-triggered load-more.
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		// Hides only the footer content; startLoadMore also checks the flag, so clicks and scrolls
		// start nothing while disabled.
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setHeadLine(int visibility) {
		mHeaderLine.setVisibility(visibility);
	}

	public void setFootLine(int visibility) {
		mFooterLine.setVisibility(visibility);
	}

	public void closeRefreshTime(boolean close) {
		mHeaderTimeRow.setVisibility(close ? View.GONE : View.VISIBLE);
	}

	public void stopRefresh() {
		stopRefresh(STATE_SUCESS);
	}

	/**
	 * Ends a refresh, leaving the hint of state (an index into HEADER_HINTS, 4 is the failure
	 * hint) for the next pull.
	 */
	public void stopRefresh(int state) {
		// Does nothing unless a refresh is running, so the refresh time changes only when a real
		// refresh ends.
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderState(state);
			// Shown as month-day and 24-hour hour:minute.
			mHeaderTime.setText(DateFormat.format("MM-dd HH:mm", System.currentTimeMillis()));
			// The header collapses at once, with no animation.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
		}
	}

	private void setHeaderState(int state) {
		mHeaderHint.setText(HEADER_HINTS[state]);
		mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// Blocks a second load while one runs and any load during a refresh; with no listener,
		// nothing starts.
		if (mPullLoadEnable && !mLoading && !mRefreshing && mListener != null) {
			mLoading = true;
			mFooterHint.setVisibility(View.INVISIBLE);
			mFooterProgress.setVisibility(View.VISIBLE);
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Read before the switch so both the move and release branches start from the current
		// header height.
		int height = mHeaderContent.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulls only at the list top while not refreshing; once the header is open, upward
			// moves shrink it even though deltaY is negative.
			if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				// The header grows by half the finger's travel.
				height = Math.max(0, height + (int) (deltaY / 2));
				// Example: from 100 px, a 40 px drag down gives 120 px; the Math.max above stops
				// an upward drag from going below 0.
				setHeaderHeight(height);
				setHeaderState(height >= mRefreshHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the header row pinned at the top while it changes height.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release with the header open: at or past mRefreshHeight, and with a listener, it
			// locks there and refreshes; otherwise it closes.
			if (!mRefreshing && height > 0) {
				if (height >= mRefreshHeight && mListener != null) {
					mRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					setHeaderState(STATE_REFRESHING);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Passed on so normal scrolling and row clicks still work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A last visible position of getCount() - 1 is the footer row, so a scroll that stops at
		// the very bottom starts a load.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Both callbacks come from touch, click or scroll handling on the UI thread, and each must be
	 * answered with its matching stop call.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
