package com.hr.id.utils;

import android.util.Log;

import com.hr.id.BuildConfig;

public class LogUtil {

	public static final boolean DEBUG = BuildConfig.DEBUG;

	// Logged only in debug builds; a null msg logs as "null"
	public static void e(String msg) {
		if (DEBUG)
			Log.e("hr", msg + "");
	}
}
