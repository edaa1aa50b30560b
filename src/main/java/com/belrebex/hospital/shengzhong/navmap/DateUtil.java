/*
 * Formats dates as yyyy-MM-dd with one shared SimpleDateFormat and locks on it for each use,
 * because SimpleDateFormat is not thread-safe. today uses the current time, and formatDate takes
 * epoch milliseconds, both in the default time zone.
 */
package com.belrebex.hospital.shengzhong.navmap;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	private static final Calendar calendar = Calendar.getInstance();

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static String today() {
		synchronized (dateFormat) {
			return dateFormat.format(new Date());
		}
	}

	public static String formatDate(long date) {
		synchronized (dateFormat) {
			return dateFormat.format(new Date(date));
		}
	}
}
