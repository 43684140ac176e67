/*
 * Keeps date wheel pickers and their text labels in step. updateDayOfWeek reads the selected year,
 * month and day texts, works out the weekday and replaces the weekday wheel's adapter with that
 * single label; displaySelectedDate then copies the selections into text views as year-month-day
 * plus the weekday label. Calling updateDayOfWeek first after a wheel change keeps the shown
 * weekday matching the date. All four wheels must use AbstractWheelTextAdapter-based adapters, and
 * the year, month and day texts must be plain integers, or parseInt throws.
 */
package com.velratix.android.tool;

import android.content.Context;
import android.widget.TextView;

import com.velratix.android.R;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

public class WheelDateUtils {
	public static void updateDayOfWeek(Context context,WheelView year, WheelView month,
			WheelView day, WheelView dayOfWeek) {
		String yearS = ((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) year.getViewAdapter()).getItemText(year.getCurrentItem()).toString();
		String monthS = ((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) month.getViewAdapter()).getItemText(
				month.getCurrentItem()).toString();
		String dayS = ((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) day.getViewAdapter()).getItemText(day.getCurrentItem()).toString();

		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, Integer.parseInt(yearS));
		// Wheel month labels are 1-based, so 1 is subtracted for Calendar's zero-based months;
		// only the date fields are set.
		c.set(Calendar.MONTH, Integer.parseInt(monthS) - 1);
		c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayS));

		String[] dayOfWeeks = context.getResources().getStringArray(R.array.day_of_week);
		String[] labels = new String[1];
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the resource array.
		labels[0] = dayOfWeeks[c.get(Calendar.DAY_OF_WEEK) - 1];

		dayOfWeek.setViewAdapter(new kankan.wheel.widget.adapters.DateArrayAdapter(context, labels, 0));
		dayOfWeek.setCurrentItem(0);

	}

	public static void displaySelectedDate(WheelView year, WheelView month,
			WheelView day, WheelView dayOfWeek, TextView selectedDay,
			TextView selectedWeek, TextView offerDate, TextView offerWeek) {
		String yearS = ((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) year.getViewAdapter()).getItemText(year.getCurrentItem()).toString();
		String monthS = ((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) month.getViewAdapter())
				.getItemText(month.getCurrentItem()).toString();
		String dayS = ((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) day.getViewAdapter()).getItemText(day.getCurrentItem()).toString();
		String dayOfWeekS = ((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) dayOfWeek.getViewAdapter())
				.getItemText(dayOfWeek.getCurrentItem()).toString();

		if (selectedWeek != null) {
			selectedWeek.setText(dayOfWeekS);
		}

		if (offerWeek != null) {
			offerWeek.setText(dayOfWeekS);
		}

		if (offerDate != null) {
			offerDate.setText(yearS + "-" + monthS + "-" + dayS);
		}

		// selectedDay must be non-null while the other three views are optional; the date is
		// written unpadded, exactly as the wheel texts read.
		selectedDay.setText(yearS + "-" + monthS + "-" + dayS);
	}

}
