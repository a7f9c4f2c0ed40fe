// Stands in for the Umeng analytics SDK's MobclickAgent (no analytics service here): every call does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	/**
	 * The Umeng SDK records each event for its analytics service; here nothing is recorded.
	 */
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, int value) {
	}

	public static void onEvent(Context context, String eventId, String label, int value) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void openActivityDurationTrack(boolean open) {
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
	}
}
