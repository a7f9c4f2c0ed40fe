package com.hr.id.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import net.tsz.afinal.FinalActivity;

/**
 * Inflates the subclass's layout into itself, injects its @ViewInject fields, then calls onInit.
 */
public abstract class BaseLayout extends FrameLayout {

	public BaseLayout(Context context, AttributeSet attr) {
		super(context, attr);
		View view = LayoutInflater.from(context).inflate(onInitLayoutResId(), this);
		FinalActivity.initInjectedView(this, view);
		onInit();
	}

	protected abstract int onInitLayoutResId();

	protected abstract void onInit();
}
