/*
 * Holds app-wide calendar lookup data in static fields: init loads the label arrays from
 * resources, builds the minute labels and then sets the default term start date. init must run
 * before any field is read, and initDefaultDate relies on terms already being loaded because it
 * picks currentTerm from it. The drawable and color tables each repeat one resource nine times,
 * and longClickListener is one shared listener that swallows long clicks.
 */
package com.velratix.android.tool;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.velratix.android.R;

import java.util.Calendar;

public class CalendarData {

	public static String[] weekdays;

	public static String[] weekTypes;

	public static String[] degrees;

	public static String[] years;

	public static String[] terms;

	public static String[] months;

	public static String[] endWeeks;

	public static String[] times;

	public static String[] lessonLengths;

	public static String[] beforeDays;

	public static String[] hours;

	public static String[] minutes;

	public static final int drawableIds[] = { R.drawable.a_z, R.drawable.a_z,
			R.drawable.a_z, R.drawable.a_z, R.drawable.a_z, R.drawable.a_z,
			R.drawable.a_z, R.drawable.a_z, R.drawable.a_z, };

	public static final int colorIds[] = { R.color.add_notice_text,
			R.color.add_notice_text, R.color.add_notice_text,
			R.color.add_notice_text, R.color.add_notice_text,
			R.color.add_notice_text, R.color.add_notice_text,
			R.color.add_notice_text, R.color.add_notice_text, };

	public static Calendar calendar;

	public static String currentTerm;

	private static Context context;

	public static void init(Context context) {
		CalendarData.context = context;
		Resources res = context.getResources();

		weekdays = res.getStringArray(R.array.weekdays);
		weekTypes = res.getStringArray(R.array.weektypes);
		degrees = res.getStringArray(R.array.degrees);
		years = res.getStringArray(R.array.years);
		terms = res.getStringArray(R.array.terms);
		months = res.getStringArray(R.array.months);
		endWeeks = res.getStringArray(R.array.end_weeks);
		times = res.getStringArray(R.array.times);
		lessonLengths = res.getStringArray(R.array.lesson_length);
		beforeDays = res.getStringArray(R.array.before_days);
		hours = res.getStringArray(R.array.hours);
		// Yields the sixty labels "00" through "59".
		minutes = zeroPaddedNumbers(60);

		initDefaultDate();
	}

	public static void initDefaultDate() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// January, September through December and any other unlisted month all end at Calendar
		// month index 9 (zero-based), day 1 and terms[2]; January first falls through after moving
		// back one year, so year Y becomes Y-1.
		switch (month) {
		case Calendar.JANUARY:
			--year;
			Log.e("xxx", "year" + year);
		case Calendar.SEPTEMBER:
		case Calendar.OCTOBER:
		case Calendar.NOVEMBER:
		case Calendar.DECEMBER:
		default:
			month = 9;
			Log.e("xxx", "month" + month);
			day = 1;
			currentTerm = terms[2];
			break;
		// February through June give month index 2, day 25 and terms[0]; July and August below
		// give month index 7, day 1 and terms[1].
		case Calendar.FEBRUARY:
		case Calendar.MARCH:
		case Calendar.APRIL:
		case Calendar.MAY:
		case Calendar.JUNE:
			month = 2;
			day = 25;
			currentTerm = terms[0];
			break;
		case Calendar.JULY:
		case Calendar.AUGUST:
			month = 7;
			day = 1;
			currentTerm = terms[1];
			break;
		}

		// Only the date fields change, so the time of day stays at the moment getInstance was
		// called.
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		calendar = c;
	}

	/**
	 * 生成digits个字符串，0到9前补零，如"00","01"，10及以上不补零，如"10","11"
	 * 
	 * @param digits
	 *            生成的字符串个数
	 */
	public static String[] zeroPaddedNumbers(int digits) {
		// Padding applies only below 10, so 7 gives "07" and 42 gives "42"; a count of zero gives
		// an empty array and a negative count throws NegativeArraySizeException.
		String[] numbers = new String[digits];
		for (int i = 0; i < digits; ++i) {
			int max = 10;
			if (i < max) {
				numbers[i] = "0" + i;
			} else {
				numbers[i] = i + "";
			}
		}
		return numbers;
	}

	/**
	 * Shared by all views that use it; returning true consumes the long click.
	 */
	public static View.OnLongClickListener longClickListener = new ConsumeLongClickListener();
}
