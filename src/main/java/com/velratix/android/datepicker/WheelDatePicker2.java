package com.velratix.android.datepicker;

import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.application.AppApplication;
import com.velratix.android.tool.PickerCallback;
import com.velratix.android.tool.WheelDateUtils;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/**
 * Date picker limited to recent days: today back into the previous month, or into last December
 * when the current month is January.
 */
public class WheelDatePicker2 implements PickerCallback {
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView timeWheel;

	private Context context;

	kankan.wheel.widget.OnWheelChangedListener changeListener = new DayRecalcListener(this);

	private TextView dateView;
	private TextView extraView;

	public WheelDatePicker2() {
		super();
	}

	public WheelDatePicker2(TextView view) {
		super();
		dateView = view;
	}

	private void setupWheel(Window parent, int id) {
		WheelView wheel = (WheelView) parent.findViewById(id);
		Calendar now = Calendar.getInstance();
		int currentYear = now.get(Calendar.YEAR);
		int currentMonth = now.get(Calendar.MONTH);
		int currentDay = now.get(Calendar.DAY_OF_MONTH);
		int index = 0;
		switch (id) {
		case R.id.wheelview_year:
			// In January the year wheel offers last year and this year, so a December date from
			// the prior year can be picked; this year is preselected.
			if (currentMonth == Calendar.JANUARY) {
				wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context,
						currentYear - 1, currentYear, index = 1));
				wheel.setCurrentItem(index);
			} else {
				wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context,
						currentYear, currentYear, index));
			}
			wheel.addChangingListener(changeListener);
			break;
		case R.id.wheelview_month:
			// In January the previous December can still be chosen; January is preselected.
			if (currentMonth == Calendar.JANUARY) {
				wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateArrayAdapter(context,
						new String[] { "12", "1" }, index = 1));
				wheel.setCurrentItem(index);
			} else {
				// Two-entry month wheel, previous month and current month; index 1 preselects the
				// current month.
				wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context,
						currentMonth, currentMonth + 1, index = 1));
				wheel.setCurrentItem(index);
			}
			wheel.addChangingListener(changeListener);
			break;
		case R.id.wheelview_day:
			// Day wheel starts as 1..today with today preselected (index is the day minus one,
			// e.g. the 14th gives 13).
			wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, 1,
					currentDay, index = currentDay - 1));
			wheel.setCurrentItem(index);
			wheel.addChangingListener(new WeekdayListener(this));
			break;
		case R.id.wheelview_time:
			// DAY_OF_WEEK runs 1..7, so subtracting one indexes the day_of_week array, which must
			// hold seven entries.
			int weekday = now.get(Calendar.DAY_OF_WEEK);
			String[] weekdays = new String[] { context.getResources()
					.getStringArray(R.array.day_of_week)[weekday - 1] };
			wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateArrayAdapter(context, weekdays,
					index = 0));
			wheel.setCurrentItem(index);
			break;
		default:
			break;
		}

		// Called for every wheel after its adapter is set, whatever the id.
		wheel.setCyclic(false);
	}

	private String[] parts;
	private boolean partsValid;
	private String[] emptyNames = new String[] {};

	@Override
	public void cancel() {
	}

	@Override
	public void bindViews(Window window, TextView dateView, TextView extra) {
		context = AppApplication.getInstance().getApplicationContext();
		yearWheel = (WheelView) window.findViewById(R.id.wheelview_year);
		monthWheel = (WheelView) window.findViewById(R.id.wheelview_month);
		dayWheel = (WheelView) window.findViewById(R.id.wheelview_day);
		timeWheel = (WheelView) window.findViewById(R.id.wheelview_time);

		// Only text with exactly four parts split on dot or space counts as a valid earlier value;
		// otherwise partsValid is false.
		if (dateView != null && !"".equals(dateView.getText().toString())) {
			String initialization = dateView.getText().toString();
			parts = initialization.split("[. ]");
			if (parts.length == FullDateField.values().length) {
				partsValid = true;
				parts[FullDateField.YEAR.index] = parts[0];
				parts[FullDateField.MONTH.index] = parts[1];
				parts[FullDateField.DAY.index] = parts[2];
				parts[FullDateField.TIME.index] = parts[3];
			} else {
				partsValid = false;
			}
		}

		// Wheels are set up in order year, month, day, time, and all views must be bound before
		// that since the listeners read the fields.
		setupWheel(window, R.id.wheelview_year);
		setupWheel(window, R.id.wheelview_month);
		setupWheel(window, R.id.wheelview_day);
		setupWheel(window, R.id.wheelview_time);
	}

	@Override
	public void showSummary(TextView dateView, TextView unused) {
		WheelDateUtils.displaySelectedDate(yearWheel, monthWheel, dayWheel,
				timeWheel, dateView, this.dateView, unused, extraView);
	}

	/**
	 * Rebuilds the day wheel after year or month changes. Month index 0 means the previous month,
	 * which offers today's day of month (or its last day when shorter) up to that month's last
	 * day; index 1 offers 1..today.
	 */
	void updateDays(WheelView year, WheelView month, WheelView day,
			WheelView time) {
		boolean specified = false;
		Calendar now = Calendar.getInstance();
		int currentMonth = now.get(Calendar.MONTH);
		int currentYear = now.get(Calendar.YEAR);
		int currentDay = now.get(Calendar.DAY_OF_MONTH);
		int monthIndex = month.getCurrentItem();
		int dayIndex = day.getCurrentItem();
		int yearIndex = year.getCurrentItem();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// A two-entry year wheel with index 0 selected means last year, so the reference month is
		// December.
		if (year.getViewAdapter().getItemsCount() == 2 && yearIndex == 0) {
			cal.set(Calendar.YEAR, currentYear - 1);
			cal.set(Calendar.MONTH, Calendar.DECEMBER);
		} else {
			cal.set(Calendar.MONTH, currentMonth == Calendar.JANUARY ? Calendar.JANUARY : (currentMonth - 1));
		}
		if (monthIndex == 0) {
			int maxDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (dayIndex > currentDay - 1
					&& dayIndex < maxDayOfMonth) {
				specified = true;
			}
			// A selected index is kept only when it still falls inside the new range; otherwise
			// the first entry is used. A previous month shorter than today's day offers its last day.
			day.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, Math.min(currentDay, maxDayOfMonth), maxDayOfMonth, specified ? dayIndex : 0));
			day.setCurrentItem(specified ? dayIndex : 0);
		} else {
			if (dayIndex > 0 && dayIndex < currentDay) {
				specified = true;
			}
			// When no index is kept, today, the last entry of the 1..currentDay wheel, is selected.
			day.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, 1, currentDay, specified ? dayIndex : currentDay - 1));
			day.setCurrentItem(specified ? dayIndex : currentDay - 1);
		}
		// The weekday follows the new month also when the day index stayed (no listener is told).
		updateWeekday(year, month, day, time);
	}

	/**
	 * Recomputes the single weekday label shown on the time wheel for the selected day.
	 */
	void updateWeekday(WheelView year, WheelView month, WheelView day,
			WheelView time) {
		int monthIndex = month.getCurrentItem();
		int dayIndex = day.getCurrentItem();
		int yearIndex = year.getCurrentItem();
		Calendar cal = Calendar.getInstance();
		
		int currentMonth = cal.get(Calendar.MONTH);
		int currentYear = cal.get(Calendar.YEAR);
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);
		
		if (year.getViewAdapter().getItemsCount() == 2 && yearIndex == 0) {
			cal.set(Calendar.YEAR, currentYear - 1);
		}
		// The month is the one the month wheel shows (previous or current).
		cal.set(Calendar.MONTH, Integer.parseInt(((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) month.getViewAdapter()).getItemText(month.getCurrentItem()).toString()) - 1);
		
		// The day of month is the wheel's first label plus the selected index, e.g. first label 20
		// and index 3 gives the 23rd.
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(((kankan.wheel.widget.adapters.DateNumericAdapter) day.getViewAdapter()).getItemText(0).toString()) + day.getCurrentItem());
		String[] weekdays = new String[] { context.getResources()
				.getStringArray(R.array.day_of_week)[cal.get(Calendar.DAY_OF_WEEK) - 1] };
		time.setViewAdapter(new kankan.wheel.widget.adapters.DateArrayAdapter(context, weekdays, 0));
		time.setCurrentItem(0);
	}
}
