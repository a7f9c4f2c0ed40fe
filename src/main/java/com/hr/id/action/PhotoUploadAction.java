/*
 * Implements OnBitmapListener with an empty getToBitmap, so any bitmap given to it is dropped.
 */
package com.hr.id.action;

import android.graphics.Bitmap;

import com.hr.id.utils.InterfaceUtil;

public class PhotoUploadAction implements InterfaceUtil.OnBitmapListener {

	public PhotoUploadAction() {
		super();
	}

	@Override
	public void getToBitmap(int bimType, Bitmap bm) {
		
	}

}
