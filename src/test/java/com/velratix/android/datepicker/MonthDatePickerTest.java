/*
 * Moves MonthDatePicker through every year, month and day wheel position. After each move it
 * checks that the summary shows a date inside the window from three days ahead to two months
 * ahead, together with the matching weekday. It also counts the window's days and subtracts each
 * month's day-wheel length on the forward pass. A total of zero then means the months together
 * offer exactly the window's days.
 */
package com.velratix.android.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.WheelPickerDialog;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The renewal start-date picker: each day from three days ahead to two months ahead, once. */
@RunWith(RobolectricTestRunner.class)
public class MonthDatePickerTest {
	/**
	 * first and last both start as now, and the test moves them to the window's edges.
	 */
	private final Calendar first = Calendar.getInstance();
	private final Calendar last = Calendar.getInstance();
	private MonthDatePicker picker;
	private TextView date;
	private TextView week;

	private static int ymd(Calendar c) {
		// Packs a date into one int that sorts in date order. MONTH is zero-based and at most 11,
		// so month 2 (March) day 5 of 2024 gives 20240205.
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	/** The date the wheels show lies in the window, and the weekday wheel names its weekday. */
	private void assertShownDateOffered() {
		picker.showSummary(date, null);
		String[] part = date.getText().toString().split("-");
		Calendar c = Calendar.getInstance();
		// Being non-lenient, an out-of-range day throws when it is read instead of rolling into
		// the next month.
		c.setLenient(false);
		c.set(Integer.parseInt(part[0]), Integer.parseInt(part[1]) - 1, Integer.parseInt(part[2]));
		assertTrue(date.getText().toString(), ymd(c) >= ymd(first) && ymd(c) <= ymd(last));
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes the weekday array.
		assertEquals(date.getText().toString(), date.getResources().getStringArray(R.array.day_of_week)[c.get(Calendar.DAY_OF_WEEK) - 1],
				week.getText().toString());
	}

	@Test
	public void everyYearAndMonthOffersItsDaysOfTheWindowWithTheirWeekday() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		date = new TextView(screen);
		week = new TextView(screen);
		picker = new MonthDatePicker(week);
		// The dialog is built only for its effect on picker and date, and the reference is not
		// kept.
		new WheelPickerDialog(screen, PickerType.YEAR_MONTH_DAY_TIME, date, picker);
		first.add(Calendar.DAY_OF_MONTH, 3);
		last.add(Calendar.MONTH, 2);
		int days = 0;
		// Counts the window's days with both ends included.
		for (Calendar c = (Calendar) first.clone(); ymd(c) <= ymd(last); c.add(Calendar.DAY_OF_MONTH, 1)) {
			days++;
		}
		assertShownDateOffered();
		// Each year and month forward, then back to the first year.
		int years = picker.yearWheel.getViewAdapter().getItemsCount();
		for (int y = 0; y < 2 * years - 1; y++) {
			// With three years, y runs 0 to 4 and the selected item goes 0, 1, 2, 1, 0: forward,
			// then back to the first year.
			picker.yearWheel.setCurrentItem(y < years ? y : 2 * years - 2 - y);
			assertShownDateOffered();
			for (int m = 0; m < picker.monthWheel.getViewAdapter().getItemsCount(); m++) {
				picker.monthWheel.setCurrentItem(m);
				assertShownDateOffered();
				// Only the forward pass subtracts, so each month's days are counted once.
				days -= y < years ? picker.dayWheel.getViewAdapter().getItemsCount() : 0;
				// Moving to the last day also checks the final day each month offers.
				picker.dayWheel.setCurrentItem(picker.dayWheel.getViewAdapter().getItemsCount() - 1);
				assertShownDateOffered();
			}
		}
		assertEquals("days offered once each", 0, days);
	}
}
