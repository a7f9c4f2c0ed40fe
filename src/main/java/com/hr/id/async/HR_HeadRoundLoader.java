/*
 * Loads an image by url into an ImageView through the shared Universal Image Loader instance.
 * BitmapUtils.toRoundBitmap crops the picture to a circle before it is shown. The options are
 * built once per loader object and reused for every load.
 */
package com.hr.id.async;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.hr.id.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆形头像加载
 */
public class HR_HeadRoundLoader {
	/**
	 * The displayer rounds each loaded picture before it is shown.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new BitmapDisplayer() {
		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
			// Each display creates a new square bitmap whose side is the shorter side of the
			// loaded one.
			imageAware.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
		}
	}).build();

	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
