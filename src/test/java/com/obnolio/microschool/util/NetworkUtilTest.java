/*
 * Checks NetworkUtil's date helpers: zero-padded formatting, parsing with a given pattern, null
 * for text that does not match, and a timeline label that adds the year only for earlier years.
 */
package com.obnolio.microschool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class NetworkUtilTest {

	private static Date date(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear zeroes seconds and milliseconds, so the built date can equal what parseDate
		// returns from a minute-precision string.
		c.clear();
		// Calendar months start at 0, hence month - 1; the time is 09:07 to match the parsed
		// string.
		c.set(year, month - 1, day, 9, 7);
		return c.getTime();
	}

	@Test
	public void daysArePaddedAndParsedBack() {
		assertEquals("2013-03-05", NetworkUtil.formatDate(2013, 3, 5));
		assertEquals("03-05", NetworkUtil.formatMonthDay(3, 5));
		assertEquals("2013-03-05", NetworkUtil.format(date(2013, 3, 5)));
		assertEquals(date(2013, 3, 5), NetworkUtil.parseDate("2013-03-05 09:07", "yyyy-MM-dd HH:mm"));
		assertNull(NetworkUtil.parseDate("5.3.2013", "yyyy-MM-dd"));
	}

	@Test
	public void timelineLabelShowsTheYearOnlyForEarlierYears() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals("3月 05", NetworkUtil.formatDate(date(year, 3, 5)));
		// Earlier years get the year and a space in front.
		assertEquals((year - 1) + " 3月 05", NetworkUtil.formatDate(date(year - 1, 3, 5)));
	}
}
