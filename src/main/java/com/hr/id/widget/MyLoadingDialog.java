/*
 * Builds a dialog with the loading_dialog style and sets the myloading layout as its content at
 * construction.
 */
package com.hr.id.widget;

import android.app.Dialog;
import android.content.Context;

import com.hr.id.R;

/**
 * 加载中对话框
 */
public class MyLoadingDialog extends Dialog {

	public MyLoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.myloading);
	}
}
