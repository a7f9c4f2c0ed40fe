/*
 * Works out a whole-year age from a birthday, and converts dp to pixels.
 */
package com.hr.id.utils;

import android.content.Context;

import java.util.Calendar;

public class Util {

	// 周岁：今年的生日还没到就少算一岁
	public static String getAge(Calendar birthday) {
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) - birthday.get(Calendar.MONTH);
		// Example: born on day 15, checked on day 10 of the same month 34 years later: month is 0
		// and 10 < 15, so the age is 33.
		if (month < 0 || month == 0 && now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))
			age--;
		return String.valueOf(age);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 gives 15.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
