/*
 * A ViewPager that remembers the X position of the last touch-down and absorbs an
 * IllegalArgumentException from the base intercept logic.
 */
package com.hr.id.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager3 extends ViewPager{

	private float downX = 0;
	
	public MyViewPager3(Context context) {
		super(context);
	}
	public MyViewPager3(Context context,AttributeSet attributeSet){
		super(context,attributeSet);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try{
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
			}
			// If the base class throws IllegalArgumentException, false is returned, so this touch
			// is not intercepted and continues to the child.
			return super.onInterceptTouchEvent(ev);
		}catch(IllegalArgumentException i){
			return false;
		}
	}
	
	public float getDownX(){
		return downX;
	}
	
}
