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
 * Wheels that offer a date from three days ahead up to about two months ahead, with its weekday.
 */
public class MonthDatePicker implements PickerCallback {

	Context context;
	private String[] items = new String[]{};
	WheelView yearWheel ;
	WheelView monthWheel ;
	WheelView dayWheel ;
	WheelView timeWheel ;
	kankan.wheel.widget.OnWheelChangedListener wheelListener = new PickerDayRangeListener(this);
	/**
	 * 起始时间
	 */
	private TextView startText;
	
	/**
	 * 终止时间
	 */
	private TextView endText;
	
	private boolean hasFullDate;
	
	private String[] splitParts;
	
	public MonthDatePicker(){}
	
	public MonthDatePicker(TextView dateView){
		this.startText = dateView;
	}
	
	public MonthDatePicker(TextView startView,TextView endView){
		this.startText = startView;
		this.endText = endView;
	}

	private void setupWheel(Window pickWindow,int wheelId) {
		WheelView wheel = (WheelView) pickWindow.findViewById(wheelId);
		switch (wheelId) {
		case R.id.wheelview_year:
			Calendar calendar = Calendar.getInstance();
			// If two months from now is in the year of the first selectable day (three days ahead),
			// one year is shown; else (November or December) this year and the next.
			calendar.add(Calendar.MONTH, 2);
			Calendar first = Calendar.getInstance();
			first.add(Calendar.DAY_OF_MONTH, 3);
			if(calendar.get(Calendar.YEAR)==first.get(Calendar.YEAR)){
				wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR), 0));
			}else{
				wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR), 0));
			}
			wheel.addChangingListener(new PickerMonthRangeListener(this));
			break;
		case R.id.wheelview_month:
			calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, 3);
			int month = calendar.get(Calendar.MONTH);
			if(month<Calendar.NOVEMBER){
				// Month index 0 is January, so month+1 is the month of the first selectable day; it
				// and the months up to two months from today are offered. When it is November or
				// December the range stops at 12.
				calendar = Calendar.getInstance();
				calendar.add(Calendar.MONTH, 2);
				wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, month + 1, calendar.get(Calendar.MONTH) + 1, 0));
				wheel.setCurrentItem(0);
			}else{
				wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, month + 1, 12, 0));
				wheel.setCurrentItem(0);
			}
			wheel.addChangingListener(new PickerMonthChangeListener(this));
			break;
		case R.id.wheelview_day:
			calendar = Calendar.getInstance();
			// The first selectable day is three days from today, up to the end of that month.
			calendar.add(Calendar.DAY_OF_MONTH, 3);
			wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, calendar.get(Calendar.DAY_OF_MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 0));
			wheel.setCurrentItem(0);
			wheel.addChangingListener(new PickerTimeListener(this));
			break;
		case R.id.wheelview_time:
			calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, 3);
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			String[] weeks = context.getResources().getStringArray(R.array.day_of_week);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the array index is one lower.
			wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateArrayAdapter(context, new String[]{weeks[dayOfWeek - 1]}, 0));
			wheel.setCurrentItem(0);
			break;
		}
		wheel.setCyclic(false);
	}
	

	@Override
	public void cancel() {
	}

	@Override
	public void bindViews(Window window, TextView startView, TextView endView) {
		context = AppApplication.getInstance().getApplicationContext();
		// time wheel
        yearWheel = (WheelView) window.findViewById(R.id.wheelview_year);
        monthWheel = (WheelView) window.findViewById(R.id.wheelview_month);
        dayWheel = (WheelView) window.findViewById(R.id.wheelview_day);
        timeWheel = (WheelView) window.findViewById(R.id.wheelview_time);
        
        // The start text is split on dots and spaces; only a four-part result, year month day
        // weekday, counts as a full date.
        if(startView!=null && !"".equals(startView.getText().toString())){
        	// 获得当前选择的日期年月日
			splitParts = startView.getText().toString().split("[. ]");
			if(splitParts.length == DatePart.values().length){
				hasFullDate = true;
				splitParts[DatePart.YEAR.value] = splitParts[0];
				splitParts[DatePart.MONTH.value] = splitParts[1];
				splitParts[DatePart.DAY.value] = splitParts[2];
				splitParts[DatePart.TIME.value] = splitParts[3];
			}else{
				hasFullDate = false;
			}
        }
        
        setupWheel(window,R.id.wheelview_year);
		setupWheel(window,R.id.wheelview_month);
		setupWheel(window,R.id.wheelview_day);
		setupWheel(window,R.id.wheelview_time);
	}

	@Override
	public void showSummary(TextView startView, TextView endView) {
		WheelDateUtils.displaySelectedDate(yearWheel, monthWheel, dayWheel, timeWheel, startView, startText, endView, endText);
	}
	
	

	/**
	 * Builds the day range from the chosen year and month: the current month starts three days
	 * ahead, the next month is whole (or starts at that day when it falls there), and the month
	 * after ends at today's day of month (or its last day when shorter).
	 */
	void updateDayRange(WheelView year, WheelView month,
			WheelView day, WheelView time) {
		String curYear = ((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) yearWheel.getViewAdapter()).getItemText(yearWheel.getCurrentItem()).toString();
		String curMonth = ((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) monthWheel.getViewAdapter()).getItemText(monthWheel.getCurrentItem()).toString();
		String curDay = ((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) dayWheel.getViewAdapter()).getItemText(dayWheel.getCurrentItem()).toString();
		
		// 当前时间
		Calendar now = Calendar.getInstance();
		int curMon = now.get(Calendar.MONTH);
		int curYearInt = now.get(Calendar.YEAR);
		int curDayInt = now.get(Calendar.DAY_OF_MONTH);

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR,Integer.parseInt(curYear));
		cal.set(Calendar.MONTH, Integer.parseInt(curMonth)-1);
		int selectedDay = Integer.valueOf(curDay);
		int firstDay = 0;
		int lastDay = 0;
		// Months after this one, counted across the year end.
		int monthsAhead = (cal.get(Calendar.YEAR) - curYearInt) * 12 + cal.get(Calendar.MONTH) - curMon;
		if(monthsAhead == 0){
			cal.set(Calendar.DAY_OF_MONTH, curDayInt);
			cal.add(Calendar.DAY_OF_MONTH, 3);
			firstDay = cal.get(Calendar.DAY_OF_MONTH);
			lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		}else if(monthsAhead == 1){
			// In the last three days of a month the first selectable day lies in this month.
			firstDay = Math.max(1, curDayInt + 3 - now.getActualMaximum(Calendar.DAY_OF_MONTH));
			lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		}else if(monthsAhead == 2){
			firstDay = 1;
			lastDay = Math.min(curDayInt, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		int willSelectedDay = 0;
		// Keeps the chosen day as an offset from the first day while it fits, otherwise moves to
		// the first entry.
		if (selectedDay-firstDay>0 && selectedDay <= lastDay) {
			willSelectedDay = selectedDay-firstDay;
		} else {
			willSelectedDay = 0;
		}
		day.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, firstDay, lastDay, willSelectedDay));
		day.setCurrentItem(willSelectedDay);
		// The weekday follows the new range also when the day index stayed (no listener is told).
		WheelDateUtils.updateDayOfWeek(context, year, month, day, time);
	}

	/**
	 * Rebuilds the month wheel after a year change; with two years shown, the first year runs from
	 * this month to December.
	 */
	final void updateMonthRange(WheelView year, WheelView month,
			WheelView day, WheelView time) {
		// 当前时间
		Calendar now = Calendar.getInstance();
		int curMon = now.get(Calendar.MONTH);
		int curYear = now.get(Calendar.YEAR);
		int curDay = now.get(Calendar.DAY_OF_MONTH);

        int selectedMon = month.getCurrentItem();
        int selectedDay = day.getCurrentItem();
        int selectedYear = year.getCurrentItem();
		kankan.wheel.widget.adapters.DateNumericAdapter monthAdapter = null;
		if(year.getViewAdapter().getItemsCount()==2){
			if(selectedYear==0){
				// From the month of the first selectable day.
				now.add(Calendar.DAY_OF_MONTH, 3);
				monthAdapter = new kankan.wheel.widget.adapters.DateNumericAdapter(context, now.get(Calendar.MONTH)+1, 12, 0);
			}else{
				now.add(Calendar.MONTH, 2);
				// Two months ahead, so the later year runs from January to that month.
				monthAdapter = new kankan.wheel.widget.adapters.DateNumericAdapter(context, 1, now.get(Calendar.MONTH)+1, 0);
			}
		}else{
			now.add(Calendar.MONTH, 2);
			monthAdapter = new kankan.wheel.widget.adapters.DateNumericAdapter(context, 1, now.get(Calendar.MONTH)+1, 0);
		}
		month.setViewAdapter(monthAdapter);
		// The kept month index may be past the new range, and the days follow the new year.
		month.setCurrentItem(selectedMon < monthAdapter.getItemsCount() ? selectedMon : 0);
		updateDayRange(year, month, day, time);
	}
}
