/*
 * Draws a translucent dark mask over the view except a centered window of 2*wHalf by 2*hHalf, then
 * outlines the window with a 3-pixel line in R.color.myline. setRect halves with integer division,
 * so a width of 301 gives 150.
 */
package com.hr.id.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hr.id.R;

public class MyClipView extends View{

	int wHalf = 300;
	int hHalf = 300;
	
	public MyClipView(Context context) {
		super(context);
	}

	public MyClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyClipView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setRect(int width,int heigth){
		this.wHalf = width/2;
		this.hHalf = heigth/2;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		int mw = getWidth();
		int mh = getHeight();
		Paint p = new Paint(); 
		p.setColor(0xaa000000); 
		// On a 1080x1920 view with the default halves of 300, the four bands leave x 240..840 and
		// y 660..1260 clear; the outline sits 2 pixels outside that window.
		canvas.drawRect(0, 0, mw, mh/2-hHalf, p);//上
		canvas.drawRect(0, mh/2-hHalf, mw/2-wHalf, mh/2+hHalf, p);//左
		canvas.drawRect(mw/2+wHalf, mh/2-hHalf, mw, mh/2+hHalf, p);//右
		canvas.drawRect(0, mh/2+hHalf, mw, mh, p);//下
		Paint p1 = new Paint(); 
		p1.setStyle(Paint.Style.STROKE);
		//设置矩形边角宽度
		p1.setStrokeWidth(3);
		//设置矩形颜色
		p1.setColor(getResources().getColor(R.color.myline));
		//矩形大小
		canvas.drawRect(mw/2-wHalf-2, mh/2-hHalf-2, mw/2+wHalf+2, mh/2+hHalf+2, p1);
	}
}
