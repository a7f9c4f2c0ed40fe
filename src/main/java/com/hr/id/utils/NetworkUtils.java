/*
 * Reports whether the device has a connected active network, using the system connectivity
 * service.
 */
package com.hr.id.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	// 判断网络是否可用 true:是，false:否
	public static boolean isnetWorkAvilable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// When there is no active network, the info is null, which counts as unavailable.
		return info != null && info.isConnected();
	}
}
