/*
 * Pages through picture urls. It builds a fresh MyPhotoViewItem each time the ViewPager asks for a
 * page and removes it when the page is dropped. A tap on the picture reports that page's position
 * to the callback. The page view itself is the key object, so isViewFromObject compares by
 * identity.
 */
package com.hr.id.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.hr.id.utils.InterfaceUtil;
import com.hr.id.widget.MyPhotoViewItem;

import java.util.List;

/**
 * 图册适配器: one MyPhotoViewItem page per picture url.
 */
public class PhotoViewAdapter extends PagerAdapter {
	private List<String> list;
	private Context context;
	private InterfaceUtil.ViewPageItemClinkBack callback;

	public PhotoViewAdapter(Context context, List<String> list, InterfaceUtil.ViewPageItemClinkBack callback) {
		super();
		this.context = context;
		this.list = list;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		MyPhotoViewItem item = new MyPhotoViewItem(context);
		// No auth value comes with the urls, so the badge keeps the layout's visibility.
		item.setData(list.get(position), null);
		item.getImgPhoto().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is final and captured per page, so each listener reports the page it
				// was built for.
				callback.ItemClink(position);
			}
		});
		// Under the PagerAdapter contract, the view must be added to the container here; the pager
		// does not add it itself.
		container.addView(item);
		return item;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
