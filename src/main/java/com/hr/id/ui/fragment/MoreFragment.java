/*
 * Builds the "更多" tab: it inflates more_fragment, hands the view to baseInit, sets the title, and
 * opens AboutUsActivity when the more_me_layout row is tapped.
 */
package com.hr.id.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hr.id.R;
import com.hr.id.ui.AboutUsActivity;
import com.hr.id.ui.base.MyTitleFragment;

import net.tsz.afinal.annotation.view.ViewInject;

public class MoreFragment extends MyTitleFragment {

	// 获取页面
	private View view;

	/**
	 * The click attribute names myclink as this row's handler by its string name, so renaming that
	 * method leaves the row without a click action and nothing flags it.
	 */
	@ViewInject(id = R.id.more_me_layout, click = "myclink")
	private RelativeLayout rlMe;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.more_fragment, null);
		// baseInit must run before init and before any click arrives, since rlMe is only set once
		// the view has been handed to the base class.
		baseInit(view);
		init();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	protected void initTitle() {
		setTitleContent("更多");
	}

	@Override
	public void myResume() {
		super.myResume();
		// When the inherited isFrist flag is false, init runs again on resume; onCreateView has
		// already called it once.
		if (!isFrist)
			init();
	}

	// 初始化
	private void init() {

	}

	public void myclink(View v) {
		// Compares by identity, so only the rlMe row starts AboutUsActivity; any other view routed
		// to this handler does nothing.
		if (rlMe == v) {
			Intent intent = new Intent(getMainActivity(), AboutUsActivity.class);
			startActivity(intent);
		}
	}

}
