/*
 * Tests the custom wheel pickers inside a plain Activity under Robolectric. setUp gives each test
 * a fresh LinearLayout host as the content view, and add() attaches a picker to it. drag() swipes
 * a wheel up by a number of items, then advances the main looper two seconds so the scroll settles
 * before any value is read. Values are checked against the positions dragged to, and the date
 * picker's day against the length of the month.
 */
package com.hr.id;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.hr.id.constants.Constants;
import com.hr.id.widget.CityPicker;
import com.hr.id.widget.DatePicker;
import com.hr.id.widget.SelectPicker;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	private LinearLayout host;

	@Before
	public void setUp() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		host = new LinearLayout(a);
		a.setContentView(host);
	}

	private <T extends View> T add(T picker) {
		host.addView(picker);
		return picker;
	}

	/** Drags a wheel up by the given number of items, slowly, and lets it settle. */
	private void drag(int wheelId, int items) {
		View wheel = host.findViewById(wheelId);
		// Each item is taken as 40 dp, so items × 40 × density gives the pixels. At density 1, two
		// items move the finger from 400 to 320, spread over 10 seconds so the finger moves
		// slowly.
		float y = 400, to = y - items * 40 * wheel.getResources().getDisplayMetrics().density;
		TestSupport.drag(wheel, 0, y, 0, to, 10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void selectAndCityPickersReturnWhatWasPicked() {
		SelectPicker select = add(new SelectPicker(host.getContext(), null));
		select.setAdapter(Constants.Mouth);
		// Two items on from index 0 gives index 2.
		drag(R.id.wheel_view_select, 2);
		assertEquals(2, select.getSelectIndex());
		assertEquals("3个月", select.getSelectValue());

		host.removeAllViews();
		CityPicker city = add(new CityPicker(host.getContext(), null));
		assertEquals("东城区", city.getSelectCity());
		// Moving the city before switching the province checks that the city wheel follows the new
		// province rather than keeping the earlier drag.
		drag(R.id.wheel_view_city, 1);
		drag(R.id.wheel_view_province, 9);
		assertEquals("江苏省", city.getSelectProvince());
		assertEquals("南京市", city.getSelectCity());
		drag(R.id.wheel_view_city, 1);
		assertEquals("无锡市", city.getSelectCity());
	}

	@Test
	public void datePickerCapsTheDayByMonthAndLeapYear() {
		DatePicker date = add(new DatePicker(host.getContext(), null));
		// Months are 1-based here (2 gives "-02-"). A day of 31 is capped to 29 in leap year 2000
		// and to 28 in 2001; March keeps 31.
		date.setValue(2000, 2, 31);
		assertEquals("2000-02-29", date.getDate("yyyy-MM-dd"));
		date.setValue(2001, 2, 31);
		assertEquals("2001-02-28", date.getDate("yyyy-MM-dd"));
		date.setValue(2001, 3, 31);
		assertEquals("2001-03-31", date.getDate("yyyy-MM-dd"));
		// scrolling the month on to April caps the day at 30
		drag(R.id.wheel_view_hour, 1);
		assertEquals("2001-04-30", date.getDate("yyyy-MM-dd"));
		// clear() zeroes hour, minute, second and millisecond, so the picker's time is expected to
		// be local midnight of the picked day.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2001, Calendar.APRIL, 30);
		assertEquals(c.getTimeInMillis(), date.getTimeInMillis());
	}
}
