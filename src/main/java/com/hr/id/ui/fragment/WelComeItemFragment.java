/*
 * Creates full-page welcome pictures. getFragment stores the drawable id in the arguments, and
 * onCreateView reads it back to fill an ImageView. Keeping the id in the arguments lets a
 * recreated fragment show the same picture.
 */
package com.hr.id.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One welcome page: a single picture filling the page.
 */
public class WelComeItemFragment extends Fragment {

	public static Fragment getFragment(int resId) {
		WelComeItemFragment fragment = new WelComeItemFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("resId", resId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView ivImage = new ImageView(getActivity());
		// FIT_XY stretches the picture to the page without keeping its aspect ratio.
		ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
		ivImage.setImageResource(getArguments().getInt("resId"));
		return ivImage;
	}
}
