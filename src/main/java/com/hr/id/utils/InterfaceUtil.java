/*
 * Holds only nested callback interfaces, with no logic, so callers can pass listeners for uploads,
 * errors, dialog buttons and items, pager taps, bitmaps and scroll-picture lists.
 */
package com.hr.id.utils;

import android.graphics.Bitmap;

import com.hr.id.vo.ScrollpicVo;

import java.util.List;

public class InterfaceUtil {

	public interface UploadCallBack {
		public void start();

		public void success();

		public void fail(int errorNo, String msg);
	}

	public interface ErrorCallBack {
		public void error(int errorNo, String msg);
	}

	/**
	 * MyDialog reports 0 for the first button and 1 for later ones in its AlertDialog forms, but
	 * passes the raw DialogInterface button id from its progress forms.
	 */
	public interface DialogActionClink {
		public void onClink(int action);
	}

	public interface ViewPageItemClinkBack {
		public void ItemClink(int position);
	}

	public interface OnBitmapListener {
		public void getToBitmap(int action, Bitmap bitmaps);
	}

	public interface MyItemClink {
		public void onItemClink(int position);
	}

	public interface ScrollPicCallBack {
		public void pullCallback(List<ScrollpicVo> list);
	}

	public interface DialogActionItemClink {
		public void onIntemClink(int position);
	}
}
