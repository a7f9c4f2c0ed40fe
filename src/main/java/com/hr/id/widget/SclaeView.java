package com.hr.id.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a photo viewer page.
 */
public class SclaeView extends ImageView {

	public SclaeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
