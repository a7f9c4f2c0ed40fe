/*
 * Shows a swipeable gallery of the image strings passed in the "photoList" intent extra, opened at
 * the page given by the "photoindex" extra, with a "current/total" counter in a text view.
 * onCreate reads both extras and calls showPhoto, which builds the pager adapter, jumps to the
 * start page and writes the first counter. onClick then attaches a page listener that rewrites the
 * same counter each time a page is selected. The index string is written by both paths and always
 * shows one-based positions.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.adapter.PhotoViewAdapter;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.utils.InterfaceUtil;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class PhotoActivity extends MyTitleActivity {

	@ViewInject(id = R.id.include1)
	private View Title;
	@ViewInject(id = R.id.photo_num)
	private TextView photoNum;
	@ViewInject(id = R.id.photo_no)
	private TextView photoNo;
	@ViewInject(id = R.id.photo_view)
	private ViewPager photoView;
	private PhotoViewAdapter photoViewAdapter;
	private List<String> photoList;
	private String index;
	private int photoindex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application.setTmpActivity(PhotoActivity.this);
		setContentView(R.layout.photo);
		baseInit();
		photoList = getIntent().getStringArrayListExtra("photoList");
		// Nothing is shown and no page listener is attached when the list is empty, so the counter
		// text stays as the layout sets it.
		if (!photoList.isEmpty()) {
			photoindex = getIntent().getExtras().getInt("photoindex");
			showPhoto(photoList);
			onClick();
		}
	}

	@SuppressWarnings("deprecation")
	private void onClick() {
		photoView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so one is added: page 0 of 5 reads "1/5".
				index = (position + 1) + "/"
						+ photoViewAdapter.getCount();
				setNum(index);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void setNum(String num) {
		photoNum.setText(num);
	}

	private class viewPageItemClinkBack implements
			InterfaceUtil.ViewPageItemClinkBack {

		@Override
		public void ItemClink(int position) {

		}
	}

	protected void showPhoto(List<String> photoList) {
		photoViewAdapter = new PhotoViewAdapter(PhotoActivity.this, photoList,
				new viewPageItemClinkBack());
		photoView.setAdapter(photoViewAdapter);
		// The counter defaults to "0/N" for an empty adapter and "1/N" otherwise. A nonzero start
		// index then overrides it, e.g. photoindex 2 with 5 photos gives "3/5".
		if (photoViewAdapter.getCount() == 0) {
			index = "0/" + photoViewAdapter.getCount();
		} else {
			index = "1/" + photoViewAdapter.getCount();
		}
		if (photoindex != 0) {
			index = (photoindex + 1) + "/" + photoViewAdapter.getCount();
		}

		photoView.setVisibility(View.VISIBLE);
		// This runs before onClick attaches the page listener, so the start page's counter comes
		// from setNum below and not from onPageSelected.
		photoView.setCurrentItem(photoindex);
		setNum(index);
	}

	@Override
	protected void titleBtnRight() {
		super.titleBtnRight();
	}

	@Override
	protected void initTitle() {
		setBtnBack();
		setTitleContent("图册");
	}
}
