// Replacement of B4A's DateTime keywords: ticks are milliseconds, formats are process-wide.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
	public static final long TicksPerMillisecond = 1;
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static void setTimeFormat(String format) {
		timeFormat = new SimpleDateFormat(format);
	}

	public static void setDateFormat(String format) {
		dateFormat = new SimpleDateFormat(format);
	}

	public static String Time(long ticks) {
		return timeFormat.format(new Date(ticks));
	}

	public static String Date(long ticks) {
		return dateFormat.format(new Date(ticks));
	}
}
