package com.hr.id.action;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.hr.id.application.MyApplication;
import com.hr.id.ui.MyClipPictureActivity;
import com.hr.id.utils.InterfaceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks a picture from the gallery or the camera, has MyClipPictureActivity crop it, writes the
 * crop to cameraDir/temp.jpg and hands it to the listener. The activity passes its
 * onActivityResult on to this class.
 */
public class ImageInfoAction extends BaseAction {
	private static final int PHOTO_PICK = 1;
	private static final int PHOTO_CAMERA = 2;
	private static final int PHOTO_CLIP = 3;

	public File cameraDir;
	// The camera's shot, and then the crop that HeadUploadAction uploads.
	private File temp;
	private Activity activity;
	private MyApplication application = MyApplication.getInstance();
	private InterfaceUtil.OnBitmapListener listener;

	public ImageInfoAction(Activity activity) {
		super(activity);
		this.activity = activity;
		cameraDir = activity.getExternalCacheDir();
		temp = new File(cameraDir, "temp.jpg");
	}

	public void setOnBitmapListener(InterfaceUtil.OnBitmapListener listener) {
		this.listener = listener;
	}

	/**
	 * 从相册选取
	 */
	public void getCropLocolPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, PHOTO_PICK);
	}

	/**
	 * 拍照, into cameraDir/temp.jpg
	 */
	public void getCropCameraPhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
		activity.startActivityForResult(intent, PHOTO_CAMERA);
	}

	/**
	 * Results other than RESULT_OK, a cancelled crop included, are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case PHOTO_PICK:
			startClip(getPath(data.getData()));
			break;
		case PHOTO_CAMERA:
			startClip(temp.getAbsolutePath());
			break;
		case PHOTO_CLIP:
			Bitmap bitmap = application.getBitmap();
			// HeadUploadAction uploads this file, not the bitmap it is given.
			try {
				FileOutputStream out = new FileOutputStream(temp);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			listener.getToBitmap(requestCode, bitmap);
			break;
		}
	}

	/**
	 * 裁剪, to a 300 by 300 square
	 */
	private void startClip(String imgPath) {
		Intent intent = new Intent(activity, MyClipPictureActivity.class);
		intent.putExtra("imgPath", imgPath);
		intent.putExtra("rect", new int[] { 300, 300 });
		activity.startActivityForResult(intent, PHOTO_CLIP);
	}

	/**
	 * The gallery answers with a content uri, whose file path is its DATA column. A uri the
	 * content resolver cannot answer gives its own path.
	 */
	private String getPath(Uri uri) {
		String path = uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}
}
