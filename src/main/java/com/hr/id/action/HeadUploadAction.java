/*
 * Takes a picked bitmap through the OnBitmapListener callback, shows it in an optional ImageView,
 * and can start an upload straight away. getToBitmap hands the bitmap to callBackBitmap. That
 * method keeps the bitmap for getSelectHead, rounds it first when isRound(true) was called, and
 * calls uploadHead only when the constructor's isUpload flag was true. uploadHead posts a file for
 * the current customer's user id and passes the request's start, success and failure on to the
 * optional UploadCallBack.
 */
package com.hr.id.action;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.hr.id.api.Api;
import com.hr.id.api.PanLvApi;
import com.hr.id.application.MyApplication;
import com.hr.id.utils.BitmapUtils;
import com.hr.id.utils.InterfaceUtil;
import com.hr.id.utils.LogUtil;

import java.io.File;

public class HeadUploadAction implements InterfaceUtil.OnBitmapListener {
	private Bitmap mSelectHead;
	private boolean flag;
	private InterfaceUtil.UploadCallBack callback;
	private MyApplication application = MyApplication.getInstance();
	private File cameraDir;
	private boolean bIsRound = false;
	private ImageView imgSelect;
	private Api api = new Api();

	/**
	 * 
	 * @param isUpload
	 *            是否自动上传
	 * @param callback
	 *            如果上传的回调
	 */
	public HeadUploadAction(ImageView imageView, File cameraDir, boolean isUpload,
			InterfaceUtil.UploadCallBack callback) {
		super();
		this.imgSelect = imageView;
		this.flag = isUpload;
		this.callback = callback;
		this.cameraDir = cameraDir;
	}

	/**
	 * 是否返回圆角bitmap
	 * 
	 * @param isRound
	 */
	public void isRound(boolean isRound) {
		bIsRound = isRound;
	}

	/**
	 * A null bitmap only shows a toast, and the stored bitmap, the view and the upload are all
	 * left as they were.
	 */
	private void callBackBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			application.showToast("选择图片错误!");
		} else {
			mSelectHead = bitmap;
			if (imgSelect != null) {
				if (bIsRound) {
					imgSelect.setImageBitmap(BitmapUtils.toRoundBitmap(mSelectHead));
				} else {
					imgSelect.setImageBitmap(mSelectHead);
				}
			}
			if (flag) {
				uploadHead(mSelectHead);
			}
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param bm
	 */
	public void uploadHead(Bitmap bm) {
		// The bitmap is only checked for null here; the request sends the file temp.jpg inside
		// cameraDir, so that file must already hold the image.
		if (bm == null) {
			application.showToast("选择的头像没找到,重新选择!");
			return;
		}
		if (application.getCustomerVo() == null) {
			application.showToast("内存不足!");
			return;
		}
		// This flag is set before the request starts, so it stays true even if the upload later
		// fails.
		application.bIsChangeHead = true;
		api.uploadHead(application.getCustomerVo().getUser_id(),
				new File(cameraDir, "temp.jpg").getAbsolutePath(),
				new PanLvApi.ClientAjaxCallback() {

					@Override
					public void onStart() {
						super.onStart();
						if (callback != null) {
							callback.start();
						}
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.e(t);
						if (callback != null) {
							callback.success();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (callback != null) {
							// Every failure reaches the callback with code 1, whatever errorNo
							// was.
							callback.fail(1, "网络异常，上传失败！");
						}
					}
				});
	}

	@Override
	public void getToBitmap(int bimType, Bitmap bm) {
		callBackBitmap(bm);
	}

	public Bitmap getSelectHead() {
		return mSelectHead;
	}

}
