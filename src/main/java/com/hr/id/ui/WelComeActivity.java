/*
 * Shows welcome pages in a pager and leaves for MainActivity when the user swipes left past the
 * last page.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.hr.id.R;
import com.hr.id.adapter.WelComeAdapter;
import com.hr.id.ui.base.MyBaseFragmentActivity;
import com.hr.id.widget.MyViewPager3;

import net.tsz.afinal.annotation.view.ViewInject;

public class WelComeActivity extends MyBaseFragmentActivity {

	@ViewInject(id = R.id.pager)
	private MyViewPager3 mViewPage;
	private WelComeAdapter adapter;

	private int touchSlop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		adapter = new WelComeAdapter(getSupportFragmentManager());
		mViewPage.setAdapter(adapter);
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		mViewPage.setOnTouchListener(new onTouchListener());
	}

	private class onTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On release, the move counts as a leftward swipe if it exceeds the system touch slop
			// and ends left of getDownX(). For example, slop 16, down at 300 and up at 200 give a
			// distance of 100, so on the final page MainActivity starts. Returning false lets the
			// pager still page normally.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				break;
				case MotionEvent.ACTION_UP:
					float downX = mViewPage.getDownX();
					float lastX = event.getX();
					float disX = Math.abs(lastX - downX);
					if (touchSlop < disX && lastX < downX && mViewPage.getCurrentItem() == adapter.getCount() - 1) {
						StartActivityAndFinish(MainActivity.class);
					}
				break;
			}
			return false;
		}
	}
}
