/*
 * Static pass-throughs to Umeng's MobclickAgent analytics, so the rest of the app records events,
 * page and session timing and online config without calling the SDK directly. Each method forwards
 * its arguments unchanged, holds no state, and returns nothing.
 */
package com.hr.id.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class StatisticsUtil {
	
	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
	
	public static void onEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}

	public static void onEvent(Context context, String eventId, int value) {
		MobclickAgent.onEvent(context, eventId, value);
	}

	/**
	 * Sends an event with both a label and an integer value in a single call.
	 */
	public static void onEvent(Context context, String eventId, String label, int value) {
		MobclickAgent.onEvent(context, eventId, label, value);
	}

	/**
	 * Attributes are passed on as given; the map is neither read nor copied here.
	 */
	public static void onEvent(Context context, String eventId,
			Map<String, String> attributes) {
		MobclickAgent.onEvent(context, eventId, attributes);
    }
	
	public static void updateOnlineConfig(Context context) {
		MobclickAgent.updateOnlineConfig(context);
	}
	
	/**
	 * onPageStart and onPageEnd take the same pageName string, so a start and its end must use
	 * matching names.
	 */
	public static void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}
	
	public static void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}
	
	public static void onKillProcess(Context context) {
		MobclickAgent.onKillProcess(context);
	}
	
	/**
	 * Passing false turns off the SDK's automatic per-activity duration tracking, leaving page
	 * timing to onPageStart and onPageEnd.
	 */
	public static void openActivityDurationTrack(boolean open) {
		MobclickAgent.openActivityDurationTrack(open);
	}

}
