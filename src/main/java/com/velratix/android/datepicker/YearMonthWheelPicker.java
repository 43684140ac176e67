/*
 * Lets the user pick a year and a month on two wheels and writes the choice back as year-month
 * text with a two-digit month. bindViews must run before the other methods: it stores the context
 * and both wheels, builds the year wheel (fifteen years back through this year) and the month
 * wheel, then applies a year and month parsed from the date view's text. Moving the year wheel
 * calls updateMonths through YearMonthListener, which limits the current year to months up to now
 * and gives other years all twelve. showSummary reads both wheel positions back into text.
 */
package com.velratix.android.datepicker;

import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.application.AppApplication;
import com.velratix.android.tool.CalendarData;
import com.velratix.android.tool.PickerCallback;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

public class YearMonthWheelPicker implements PickerCallback {
	/**
	 * Computed once when the class loads, so wheel index i always means the year baseYear + i, and
	 * this year sits at index 15.
	 */
	private static int baseYear = Calendar.getInstance().get(Calendar.YEAR) - 15;
	WheelView yearWheel;
	WheelView monthWheel;

	private Context context;

	kankan.wheel.widget.OnWheelChangedListener changeListener = new YearMonthListener(this);

	private void setupWheel(Window parent, int id) {
		WheelView wheel = (WheelView) parent.findViewById(id);
		switch (id) {
		case R.id.wheelview_year:
			
			// The first and last year are baseYear and this year, and the preselected index is
			// this year minus baseYear, which is 15, the last entry.
			wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(
					context, baseYear, Calendar.getInstance().get(Calendar.YEAR), (Calendar.getInstance().get(Calendar.YEAR) - baseYear)));
			wheel.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - baseYear);
			wheel.addChangingListener(changeListener);
			break;
		case R.id.wheelview_month:
			// Calendar.MONTH is zero-based, so in March it is 2: the wheel shows 1..3 and index 2
			// selects 3, the current month.
			int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
			wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, 1,
					currentMonth + 1, currentMonth));
			wheel.setCurrentItem(currentMonth);
			break;
		case R.id.wheelview_day:	
			// Only rebuilds the month wheel from the stored wheels; bindViews never passes this
			// id.
			updateMonths(yearWheel, monthWheel);
			break;
		case R.id.wheelview_time:
			wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateArrayAdapter(
					context, CalendarData.times, 0));
			break;
		default:
			break;
		}

		wheel.setCyclic(false);
	}

	private String[] parts;
	private boolean valid;

	@Override
	public void cancel() {
	}

	@Override
	public void bindViews(Window window, TextView dateView, TextView extra) {
		context = AppApplication.getInstance().getApplicationContext();
		yearWheel = (WheelView) window.findViewById(R.id.wheelview_year);
		monthWheel = (WheelView) window.findViewById(R.id.wheelview_month);

		if (dateView != null && !"".equals(dateView.getText().toString())) {
			String initialization = dateView.getText().toString();
			// The text is split on '-', '.' or space, so a year-month text like yyyy-MM yields the
			// year in part 0 and the month in part 1.
			parts = initialization.split("[-. ]");
			// Any text with at least two parts is accepted; a shorter text clears valid and leaves
			// the wheels at their defaults.
			if (parts.length > YearMonthField.MONTH.index) {
				valid = true;
				parts[YearMonthField.YEAR.index] = parts[0];
				parts[YearMonthField.MONTH.index] = parts[1];
			} else
				valid = false;
		}
		
		setupWheel(window, R.id.wheelview_year);
		setupWheel(window, R.id.wheelview_month);		
		if (valid) {
			// The year first, so that its listener offers the months of that year.
			yearWheel.setCurrentItem(Integer.parseInt(parts[YearMonthField.YEAR.index]) - baseYear);
			// The month part is one-based text, so "05" parses to 5 and selects index 4; a
			// non-numeric part makes parseInt throw.
			monthWheel.setCurrentItem(Integer.parseInt(parts[YearMonthField.MONTH.index]) - 1);
		}
	}

	@Override
	public void showSummary(TextView summary, TextView unused) {
		// The year is the base plus the wheel index, and the month index is made one-based, so
		// index 4 gives "5", padded below to "05".
		String year = baseYear + yearWheel.getCurrentItem() + "";
		String month = (monthWheel.getCurrentItem() + 1) + "";
		if (month.length() == 1) {
			month = "0" + month;
		}
		
		summary.setText(year + "-" + month);
	}	

	/**
	 * Rebuilds the month wheel for the year now selected, keeping the month index where it is
	 * still in range.
	 */
	void updateMonths(WheelView year, WheelView month) {
		Calendar now = Calendar.getInstance();
		int monthIndex = month.getCurrentItem();
		// For the current year only months 1 through the current month exist.
		if (now.get(Calendar.YEAR) == baseYear + year.getCurrentItem()) {
            int currentMonth = now.get(Calendar.MONTH) + 1;
            // monthIndex and Calendar.MONTH are both zero-based: in March (2) an index of 5 is
            // pulled back to 2, animated; an index of 2 or less is kept.
            if(monthIndex > now.get(Calendar.MONTH)){
                month.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(
            			context, 1, now.get(Calendar.MONTH) + 1, now.get(Calendar.MONTH)));
            	month.setCurrentItem(now.get(Calendar.MONTH), true);
            }else{
                month.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, 1,
                        now.get(Calendar.MONTH) + 1, month.getCurrentItem()));
                month.setCurrentItem(month.getCurrentItem(), true);
            }
		}else{
			// Any other year gets all twelve months with the old index kept.
			month.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(
						context, 1, 12, monthIndex));
		}		
	}
}
