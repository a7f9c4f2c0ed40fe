/*
 * Draws a single bitmap through a matrix that touch gestures rewrite. Each gesture saves the
 * current matrix and a reference point when it starts. Each move then rebuilds the matrix from
 * that saved copy plus the total offset or scale since the start, so rounding errors do not build
 * up across moves.
 */
package com.hr.id.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap, first centred, that one finger drags and two fingers pinch to zoom.
 */
public class MySclaeImage extends View {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Bitmap mBitmap;
	private Matrix mMatrix = new Matrix();
	private Matrix mSavedMatrix = new Matrix();
	/**
	 * NONE makes moves do nothing until a new finger goes down.
	 */
	private int mMode = NONE;
	private PointF mStart = new PointF();
	private PointF mMid = new PointF();
	private float mOldDist;

	/**
	 * bitmap is null when the picture file could not be read; the view then stays empty.
	 */
	public MySclaeImage(Context context, Bitmap bitmap) {
		super(context);
		mBitmap = bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mBitmap != null) {
			// Any drag or zoom is reset on each size change: a 200x100 bitmap in a 400x300 view is
			// placed at (100,100).
			mMatrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, mMatrix, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mSavedMatrix.set(mMatrix);
			mStart.set(event.getX(), event.getY());
			mMode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The finger spacing at the start of a zoom; later the scale is the current spacing
			// divided by it, so 200 px growing to 300 px gives 1.5.
			mOldDist = spacing(event);
			// Fingers closer than 10 px are taken as one.
			if (mOldDist > 10f) {
				mSavedMatrix.set(mMatrix);
				// The zoom centre is the midpoint of the first two pointers.
				mMid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mMode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == DRAG) {
				mMatrix.set(mSavedMatrix);
				mMatrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
			} else if (mMode == ZOOM) {
				float scale = spacing(event) / mOldDist;
				mMatrix.set(mSavedMatrix);
				mMatrix.postScale(scale, scale, mMid.x, mMid.y);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; the finger left down does nothing until a new down
		// event.
		case MotionEvent.ACTION_POINTER_UP:
			mMode = NONE;
			break;
		}
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
