/*
 * Reads and writes single values in the private SharedPreferences file named config. Every public
 * accessor is one key in that one file, reached through get, getString and setString. Each setter
 * commits synchronously before it returns. Per-user keys put the user id after a prefix; for
 * example, user 42's invest list is stored under myinvest_42.
 */
package com.hr.id.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login flag and the cached raw JSON of the screens, kept in SharedPreferences. A value never
 * set reads as null. The per-user caches are keyed by user id.
 */
public class ConfigPrefereces {

	/**
	 * Looked up on every call; the framework gives back the same instance for a name, so a value
	 * written by one call is seen by the next.
	 */
	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key) {
		return get(context).getString(key, null);
	}

	private static void setString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static boolean getLogin(Context context) {
		// An unset login flag reads as false.
		return get(context).getBoolean("login", false);
	}

	public static void setLogin(Context context, boolean isLogin) {
		get(context).edit().putBoolean("login", isLogin).commit();
	}

	public static String getAboutUs(Context context) {
		return getString(context, "aboutus");
	}

	public static void setAboutUs(Context context, String content) {
		setString(context, "aboutus", content);
	}

	public static String getNews(Context context) {
		return getString(context, "news");
	}

	public static void setNews(Context context, String json) {
		setString(context, "news", json);
	}

	/**
	 * The four invest lists use separate keys, so refreshing one list does not overwrite another.
	 */
	public static String getInvestAll(Context context) {
		return getString(context, "invest_all");
	}

	public static void setInvestAll(Context context, String json) {
		setString(context, "invest_all", json);
	}

	public static String getInvestDYD(Context context) {
		return getString(context, "invest_dyd");
	}

	public static void setInvestDYD(Context context, String json) {
		setString(context, "invest_dyd", json);
	}

	public static String getInvestDCD(Context context) {
		return getString(context, "invest_dcd");
	}

	public static void setInvestDCD(Context context, String json) {
		setString(context, "invest_dcd", json);
	}

	public static String getInvestRZD(Context context) {
		return getString(context, "invest_rzd");
	}

	public static void setInvestRZD(Context context, String json) {
		setString(context, "invest_rzd", json);
	}

	/**
	 * The id is concatenated as text, so a null userId gives the key myinvest_null.
	 */
	public static String getMyInvest(Context context, String userId) {
		return getString(context, "myinvest_" + userId);
	}

	public static void setMyInvest(Context context, String userId, String json) {
		setString(context, "myinvest_" + userId, json);
	}

	public static String getMyAccount(Context context, String userId) {
		return getString(context, "myaccount_" + userId);
	}

	public static void setMyAccount(Context context, String userId, String json) {
		setString(context, "myaccount_" + userId, json);
	}

	public static String getScrollPic(Context context) {
		return getString(context, "scrollpic");
	}

	public static void setScrollPic(Context context, String json) {
		setString(context, "scrollpic", json);
	}
}
