// Stands in for the date helper datetime.DateTime that DatePicker uses (its library is not to be had); built on java.util.Calendar.
package datetime;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A local date, midnight of the day set (now until set is called).
 */
public class DateTime {

	private final Calendar calendar = Calendar.getInstance();

	// month runs 1-12
	public void set(int year, int month, int day) {
		calendar.clear();
		calendar.set(year, month - 1, day);
	}

	public String toString(String pattern) {
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	public long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}
}
