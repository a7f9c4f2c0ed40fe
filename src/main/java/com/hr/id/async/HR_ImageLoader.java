/*
 * Wraps the shared Universal Image Loader so a screen can load a url into an ImageView. A progress
 * bar can optionally follow the load. Both loadImage overloads read the same options field, so
 * setDisplayImageOptions affects only loads started after it.
 */
package com.hr.id.async;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 网络图片加载
 */
public class HR_ImageLoader {
	/**
	 * Null until set, which makes the loader use the configuration's default options.
	 */
	private DisplayImageOptions options;

	public void setDisplayImageOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * The progress bar shows while the picture loads and hides however the load ends.
	 */
	public void loadImage(String url, ImageView imageView, final ProgressBar progressBar) {
		// The listener only toggles the bar; the loader itself still sets the image on imageView.
		ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Shown at the start of each load, so a bar hidden in the layout still appears
				// while loading.
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}
}
