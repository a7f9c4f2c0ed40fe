/*
 * Wraps the photoview_item layout, holding a scalable photo, a badge image and a loading spinner,
 * in a FrameLayout and loads the photo through HR_ImageLoader. setData stores the url and badge
 * flag, loads the photo and sets the badge. reload repeats both from the stored values but loads
 * without passing the spinner.
 */
package com.hr.id.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.hr.id.R;
import com.hr.id.async.HR_ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MyPhotoViewItem extends FrameLayout {
	private ProgressBar progressBar;
	private SclaeView imgPhoto;
	private ImageView imgAuth;
	private HR_ImageLoader hr_ImageLoader;
	private String photoUrl;
	private String photoAuth;

	public MyPhotoViewItem(Context context) {
		super(context);
		setupViews();
		hr_ImageLoader = new HR_ImageLoader();
		// Display options cache in memory and on disk, honour EXIF orientation and decode as
		// RGB_565; both constructors build the same options.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		hr_ImageLoader.setDisplayImageOptions(options);
	}

	public MyPhotoViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
		hr_ImageLoader = new HR_ImageLoader();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		hr_ImageLoader.setDisplayImageOptions(options);
	}

	public SclaeView getImgPhoto() {
		return imgPhoto;
	}

	private void setupViews() {
		// Inflated with a null parent and then added, so the inflated view becomes the only child
		// of this FrameLayout.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.photoview_item, null);
		imgPhoto = (SclaeView) view.findViewById(R.id.photoview_img);
		imgAuth = (ImageView) view.findViewById(R.id.photoview_auth);
		progressBar = (ProgressBar) view.findViewById(R.id.photoview_loading);
		this.addView(view);
	}

	public void setData(String photoUrl, String photoAuth) {
		this.photoUrl = photoUrl;
		this.photoAuth = photoAuth;
		hr_ImageLoader.loadImage(photoUrl, imgPhoto, progressBar);
		// Flag "1" hides the badge and "2" shows it; any other value, including null, leaves the
		// badge's visibility as it was.
		if ("1".equals(photoAuth)) {
			imgAuth.setVisibility(View.GONE);
		} else if ("2".equals(photoAuth)) {
			imgAuth.setVisibility(View.VISIBLE);
		}
	}
	
	public void reload() {
		if ("1".equals(photoAuth)) {
			imgAuth.setVisibility(View.GONE);
		} else if ("2".equals(photoAuth)) {
			imgAuth.setVisibility(View.VISIBLE);
		}
		hr_ImageLoader.loadImage(photoUrl, imgPhoto);
	}
}
