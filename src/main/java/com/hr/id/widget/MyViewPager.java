/*
 * Extends ViewPager with no added behaviour beyond the XML-inflation constructor.
 */
package com.hr.id.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
}
