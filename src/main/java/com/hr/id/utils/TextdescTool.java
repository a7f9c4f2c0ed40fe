/*
 * Formats millisecond timestamps as text and parses yyyy-MM-dd text into calendars, both through
 * SimpleDateFormat in the default locale and zone.
 */
package com.hr.id.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TextdescTool {

	// time is epoch milliseconds, e.g. "1425772800000" with "yyyy-MM-dd" gives 2015-03-08
	public static String getFormatTime(String time, String pattern) {
		// A time that is not a number throws NumberFormatException.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time)));
	}

	// date as yyyy-MM-dd
	public static Calendar getCalendar(String date) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		// Text that does not fit the pattern throws ParseException.
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		return calendar;
	}
}
