/*
 * Lets the user crop an image to a fixed-size rectangle. The caller passes the crop width and
 * height in the "rect" extra and the file in "imgPath". The image is decoded downsampled to
 * roughly that size and placed in a scalable view behind the clip frame. Confirming takes a
 * screenshot of the window and cuts out the centred crop area, shifted down by the bars above the
 * content. The result is handed over through the application's bitmap, with RESULT_OK; going back
 * returns RESULT_CANCELED.
 */
package com.hr.id.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hr.id.R;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.utils.Util;
import com.hr.id.widget.MyClipView;
import com.hr.id.widget.MySclaeImage;

import java.io.File;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @功能: 截图
 */
public class MyClipPictureActivity extends MyTitleActivity {

	@ViewInject(id = R.id.src_pic)
	private ImageView srcPic;

	@ViewInject(id = R.id.clipview)
	private MyClipView clipview;

	@ViewInject(id = R.id.clip_img_layout)
	private LinearLayout llView;
	private MySclaeImage ivPhoto;

	/**
	 * The 150-pixel defaults are overwritten in onCreate when an intent is present.
	 */
	private int width = 150;
	private int height = 150;

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;

	int statusBarHeight = 0;
	int titleBarHeight = 0;
	int titleHeight = 0;

	/**
	 * @功能 生命周期
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.clippicture_activity);
		baseInit();

		Intent intent = this.getIntent();
		if (intent == null) {

			titleBtnBack();

		} else {

			// The caller must supply a "rect" array with at least two values, width first and then
			// height.
			int[] rect = intent.getIntArrayExtra("rect");
			width = rect[0];
			height = rect[1];

			clipview.setRect(width, height);

			String imgPath = getIntent().getStringExtra("imgPath");

			File file = new File(imgPath);

			// A missing file ends the screen through titleBtnBack, so the caller receives
			// RESULT_CANCELED.
			if (!file.exists()) {
			
				showToast("图片没有找到！");
				titleBtnBack();
				return;
			}

			ivPhoto = new MySclaeImage(this, getimage(imgPath));
			llView.addView(ivPhoto, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

		}

	}


	/**
	 * @功能 标题
	 */
	@Override
	protected void initTitle() {
		setTitleRight("确定");
		setBtnBack();
	}
	
	@Override
	protected void titleBtnBack() {
		setResult(RESULT_CANCELED);
		super.titleBtnBack();
	}
	
	@Override
	protected void titleBtnRight() {
		super.titleBtnRight();
		submit();
	}

	/**
	 * @功能 提交
	 */
	private void submit() {

		Bitmap fianBitmap = getBitmap();

		// The crop goes back through the application object instead of the result intent, so the
		// caller reads it from there after RESULT_OK.
		application.setBitmap(fianBitmap);

		setResult(RESULT_OK);
		finish();
		
	}

	/**
	 * 从截屏中裁出裁剪框区域
	 * @return
	 */
	private Bitmap getBitmap() {

		// Bar heights must be measured before cropping, because the crop's top offset uses them.
		getBarHeight();

		Bitmap screenShoot = takeScreenShot();

		int w = clipview.getWidth();
		int h = clipview.getHeight();

		// The crop is centred on the clip view and pushed down by the bars. For example, a
		// 720x1000 clip view with a 300x300 crop, a 50 px status bar, no title bar, and a 100 px
		// title gives x = 360 - 150 = 210 and y = 500 - 150 + 150 = 500.
		Bitmap finalBitmap = Bitmap.createBitmap(
				screenShoot,
				w / 2 - width / 2,
				h / 2 - height / 2 + titleBarHeight + statusBarHeight
						+ titleHeight, width, height);

		return finalBitmap;
	}


	/**
	 * 计算状态栏、标题栏高度
	 */
	private void getBarHeight() {

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		// The top of the visible display frame equals the status bar height.
		statusBarHeight = frame.top;

		int contenttop = getWindow().findViewById(android.R.id.content)
				.getTop();

		// Whatever lies between the status bar and the content view counts as the window title
		// bar.
		titleBarHeight = contenttop - statusBarHeight;

		// The activity's own title is taken as 50dp, converted to pixels for the screen density.
		titleHeight = Util.dip2px(getBaseContext(), 50);
	}


	/**
	 * 截取当前窗口
	 * @return
	 */
	private Bitmap takeScreenShot() {

		View view = this.getWindow().getDecorView();

		// The decor view's drawing cache covers the whole window, including the bars, which is why
		// getBitmap adds their heights.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		Bitmap b = view.getDrawingCache();

		return b;

	}

	/**
	 * 按裁剪框尺寸缩放读入图片
	 * @param srcPath
	 * @return
	 */
	private Bitmap getimage(String srcPath) {

		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 先只读入图片尺寸
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled, and no pixels are
		// decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		float hh = height;// 这里设置高度为超过设置值时设置缩放大小
		float ww = width;// 这里设置宽度为超过设置值时设置缩放大小
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// The longer side decides the sample size. For example, a 3000x2000 image with a 300-pixel
		// crop width gives be = 3000 / 300 = 10; the decoder may round this to a power of two.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;

	}

}
