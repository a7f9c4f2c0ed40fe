/*
 * Reads and writes single int values in named, app-private shared-preference files.
 */
package com.hr.id.utils;

import android.content.Context;

public class PreferencesUtil {

	public static int getIntPreference(Context context, String file, String key, int defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void setIntPreference(Context context, String file, String key, int value) {
		// commit writes synchronously before returning, so a read right after sees the new value.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
