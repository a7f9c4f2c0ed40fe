package com.hr.id.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

	// The file of this name in the app's external files folder
	public static File createFile(Context context, String name) {
		return new File(context.getExternalFilesDir(null), name);
	}
}
