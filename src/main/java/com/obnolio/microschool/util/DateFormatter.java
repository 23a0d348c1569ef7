/*
 * Formats dates for row labels and shifts days. The day and day-time patterns are held in one
 * SimpleDateFormat per thread, since a SimpleDateFormat instance must not be shared between
 * threads.
 */
package com.obnolio.microschool.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date texts of message and forum rows, and day arithmetic.
 */
public class DateFormatter {

	private static final DateThreadLocal days = new DateThreadLocal();
	private static final DateTimeThreadLocal dayTimes = new DateTimeThreadLocal();

	private static SimpleDateFormat day() {
		return (SimpleDateFormat) days.get();
	}

	/** "HH:mm" for today, "yyyy-MM-dd HH:mm" for other days. */
	public static String format(Date date) {
		String time = new SimpleDateFormat("HH:mm").format(date);
		String d = day().format(date);
		// Today is found by comparing the day texts, so any other day, past or future, gets the
		// long form.
		return d.equals(day().format(new Date())) ? time : d + " " + time;
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public static String formatTime(Date date) {
		return ((SimpleDateFormat) dayTimes.get()).format(date);
	}

	/** The day "yyyy-MM-dd" plus n days. */
	public static Date addDays(String day, int n) {
		try {
			// An unparseable day is rethrown as IllegalArgumentException carrying the text.
			return offsetDate(day().parse(day), n);
		} catch (ParseException e) {
			throw new IllegalArgumentException(day);
		}
	}

	public static Date offsetDate(Date date, int n) {
		// The L literal makes the product long, so a large n cannot overflow int. It adds whole
		// 24-hour spans, not calendar days; for example, n = 2 adds 172800000 ms.
		return new Date(date.getTime() + n * 86400000L);
	}
}
