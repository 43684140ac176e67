package com.velratix.android.tool;

/**
 * Chooses the wheels a WheelPickerDialog shows: one wheel of labels, year-month-day-time, or year
 * and month up to today.
 */
public enum PickerType {
	/**
	 * Only YEAR_MONTH_DAY_TIME keeps the day and time wheels; KEY_VALUE also hides the month.
	 */
	KEY_VALUE, YEAR_MONTH_DAY_TIME, YEAR_MONTH_UNTIL_TODAY
}
