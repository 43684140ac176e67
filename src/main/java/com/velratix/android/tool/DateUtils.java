/*
 * Date helpers for strings of the form year-month-day, with a 1-based month and no padding
 * required. splitDatePart underlies every parser here; the range methods turn a start and end date
 * into the selectable years, then the months of a chosen year, then the days of a chosen month
 * minus excluded dates, as string arrays for pickers. formatDate produces the same unpadded form
 * the parsers accept.
 */
package com.velratix.android.tool;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.velratix.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class DateUtils {

	/**
	 * Only year, month and day are set, so the result keeps the current time of day; a missing or
	 * non-numeric part makes parseInt throw NumberFormatException.
	 */
	public static long parseDateToMillis(String date) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, Integer.parseInt(splitDatePart(date, 0)));
		c.set(Calendar.MONTH, Integer.parseInt(splitDatePart(date, 1)) - 1);
		c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splitDatePart(date, 2)));
		return c.getTimeInMillis();
	}

	public static String getWeekdayName(Context context, String date) {
		String dayOfWeek = "";
		if (TextUtils.isEmpty(date)) {
			return dayOfWeek;
		}

		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, Integer.parseInt(splitDatePart(date, 0)));
		c.set(Calendar.MONTH, Integer.parseInt(splitDatePart(date, 1)) - 1);
		c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splitDatePart(date, 2)));

		Resources res = context.getResources();

		String[] dayOfWeeks = res.getStringArray(R.array.day_of_week);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the resource
		// array, which must hold seven labels starting with Sunday.
		dayOfWeek = dayOfWeeks[c.get(Calendar.DAY_OF_WEEK) - 1];
		return dayOfWeek;
	}

	/**
	 * Splits on "-" and returns the requested part, or the empty string for a null date or an
	 * out-of-range section; for "Y-M-D", section 1 gives "M" and section 3 gives "".
	 */
	public static String splitDatePart(String date, int section) {
		if (date == null) {
			return "";
		}
		String[] datePart = date.split("-");
		if (section < datePart.length) {
			return datePart[section];
		}
		return "";

	}

	public static String formatDate(Calendar c) {
		StringBuffer sb = new StringBuffer();
		sb.append(c.get(Calendar.YEAR)).append("-");
		// Calendar months are zero-based, so 1 is added to print the month as 1 to 12; no zero
		// padding is applied.
		sb.append(c.get(Calendar.MONTH) + 1).append("-");
		sb.append(c.get(Calendar.DAY_OF_MONTH));
		return sb.toString();
	}

	public static String[] getYearRange(String startDate, String endDate) {
		List<String> years = new ArrayList<String>();
		int from = Integer.parseInt(DateUtils.splitDatePart(startDate, 0));
		int to = Integer.parseInt(DateUtils.splitDatePart(endDate, 0));
		// Both end years are included, so start year 3 and end year 5 yield "3", "4", "5"; an end
		// year before the start year yields an empty array.
		for (int i = from; i < to + 1; i++) {
			years.add(i + "");
		}
		// Writes each year to standard output.
		for (int i = 0; i < years.size(); i++) {
			System.out.println(years.get(i));
		}
		return years.toArray(new String[0]);
	}

	public static String[] getMonthRange(String startDate, String endDate, int year) {
		Calendar sd = Calendar.getInstance();
		sd.set(Integer.parseInt(DateUtils.splitDatePart(startDate, 0)),
				Integer.parseInt(DateUtils.splitDatePart(startDate, 1)) - 1,
				Integer.parseInt(DateUtils.splitDatePart(startDate, 2)));

		Calendar ed = Calendar.getInstance();
		ed.set(Integer.parseInt(DateUtils.splitDatePart(endDate, 0)),
				Integer.parseInt(DateUtils.splitDatePart(endDate, 1)) - 1,
				Integer.parseInt(DateUtils.splitDatePart(endDate, 2)));

		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		// getMaximum(MONTH) is 11 for the Gregorian calendar, so the range runs to "12" when the
		// end date lies in a later year.
		int realEndMonth = c.getMaximum(Calendar.MONTH) + 1;

		List<String> month = new ArrayList<String>();

		// The start date bounds the range only in its own year and the end date only in its own; a
		// year strictly between them gives "1" to "12". Example: start at month index 2 of this
		// year and end in a later year gives "3" through "12".
		int from = sd.get(Calendar.YEAR) == year ? sd.get(Calendar.MONTH) + 1 : 1;
		int to = ed.get(Calendar.YEAR) == year ? ed.get(Calendar.MONTH) + 1 : realEndMonth;

		for (int i = from; i < to + 1; i++) {
			month.add(i + "");
		}
		for (int i = 0; i < month.size(); i++) {
			System.out.println(month.get(i));
		}

		return month.toArray(new String[0]);
	}

	/**
	 * month is 1-based; excludeDates is a comma-separated list of year-month-day strings, and null
	 * or empty means nothing is excluded.
	 */
	public static String[] getDayRange(String startDate, String endDate, String excludeDates, int year, int month) {

		Calendar sd = Calendar.getInstance();
		sd.set(Integer.parseInt(DateUtils.splitDatePart(startDate, 0)),
				Integer.parseInt(DateUtils.splitDatePart(startDate, 1)) - 1,
				Integer.parseInt(DateUtils.splitDatePart(startDate, 2)));

		Calendar ed = Calendar.getInstance();
		ed.set(Integer.parseInt(DateUtils.splitDatePart(endDate, 0)),
				Integer.parseInt(DateUtils.splitDatePart(endDate, 1)) - 1,
				Integer.parseInt(DateUtils.splitDatePart(endDate, 2)));

		Calendar[] excludeDays = null;
		if (TextUtils.isEmpty(excludeDates)) {
			excludeDays = new Calendar[0];
		} else {
			String[] days = excludeDates.split(",");
			excludeDays = new Calendar[days.length];
			for (int i = 0; i < days.length; i++) {
				Calendar excludeDate = Calendar.getInstance();
				excludeDate.set(
						Integer.parseInt(DateUtils.splitDatePart(days[i], 0)),
						Integer.parseInt(DateUtils.splitDatePart(days[i], 1))
								- 1,
						Integer.parseInt(DateUtils.splitDatePart(days[i], 2)));
				excludeDays[i] = excludeDate;
			}
		}

		Calendar t = Calendar.getInstance();
		// Day is set to 1 before year and month so that a current day such as 31 cannot roll the
		// calendar into the following month before getActualMaximum is read.
		t.set(Calendar.DAY_OF_MONTH, 1);
		t.set(Calendar.YEAR, year);
		t.set(Calendar.MONTH, month - 1);
		int maxDay = t.getActualMaximum(Calendar.DAY_OF_MONTH);

		int from = 1;
		int to = maxDay;
		List<String> day = new ArrayList<String>();
		// The start and end days narrow the range only when they fall in the requested month.
		// Example: a 30-day month with the start date on day 10 and the end in a later month gives
		// "10" through "30".
		if (sd.get(Calendar.YEAR) == year
				&& sd.get(Calendar.MONTH) == month - 1) {
			from = sd.get(Calendar.DAY_OF_MONTH);
		}
		if (ed.get(Calendar.YEAR) == year && ed.get(Calendar.MONTH) == month - 1) {
			to = ed.get(Calendar.DAY_OF_MONTH);
		}
		for (int i = from; i < to + 1; i++) {
			day.add(i + "");
		}
		// Each excluded date in the requested month removes the matching day by string comparison;
		// excluding day 15 from the example above leaves 20 entries.
		for (int i = 0; i < excludeDays.length; i++) {
			if (excludeDays[i].get(Calendar.YEAR) == year
					&& excludeDays[i].get(Calendar.MONTH) == month - 1) {
				Iterator<String> it = day.iterator();
				while (it.hasNext()) {
					String cur = it.next();
					if (cur.equals(excludeDays[i]
							.get(Calendar.DAY_OF_MONTH) + "")) {
						it.remove();
					}
				}
			}
		}
		return day.toArray(new String[0]);
	}

	/**
	 * Month numbers as 1-based strings: longMonthList holds the months with 31 days and
	 * shortMonthList those with 30, with February in neither; both are fixed-size lists backed by
	 * the arrays below.
	 */
	static final List longMonthList;

	static final List shortMonthList;

	static String[] longMonths = new String[] { "1", "3", "5", "7", "8", "10",
			"12" }; // long month

	static String[] shortMonths = new String[] { "4", "6", "9", "11" }; // short month

	static {
		longMonthList = Arrays.asList(longMonths);
		shortMonthList = Arrays.asList(shortMonths);
	}

}
