/*
 * Drives a four-wheel date chooser: year, month and day wheels filled from DateUtils ranges
 * bounded by the values given to setDateRange, plus a one-item wheel showing the chosen date's
 * weekday. updateMonths cascades into updateDays, which cascades into updateTimeText, so
 * rebuilding a higher wheel refreshes everything below it. Listeners keep this running: a year
 * change resets months and days to their first item, a month change resets the days, and a day
 * change only refreshes the weekday. showSummary hands the four selections and the bound text
 * views to WheelDateUtils.
 */
package com.velratix.android.datepicker;

import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.application.AppApplication;
import com.velratix.android.tool.DateUtils;
import com.velratix.android.tool.PickerCallback;
import com.velratix.android.tool.WheelDateUtils;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

public class WheelDatePicker implements PickerCallback {

	private Context context;
	private String[] items = new String[]{};
	WheelView yearWheel ;
	WheelView monthWheel ;
	WheelView dayWheel ;
	WheelView timeWheel ;
	private String startYear ;
	private String endYear ;
	private String endMonth ;
	/**
	 * True selects the first item of each initial range, false the last; only the initial fill in
	 * setupWheel reads it, because the listeners always pass true.
	 */
	private boolean selectFirst = true;
	kankan.wheel.widget.OnWheelChangedListener wheelListener = new DayRangeListener(this);
	private TextView startText;
	private TextView endText;
	
	public WheelDatePicker(){}
	
	public WheelDatePicker(TextView dateView){
		this.startText = dateView;
	}
	
	public WheelDatePicker(TextView startView,TextView endView){
		this.startText = startView;
		this.endText = endView;
	}

	private void setupWheel(Window pickWindow,int wheelId) {
		WheelView wheel = (WheelView) pickWindow.findViewById(wheelId);
		switch (wheelId) {
		case R.id.wheelview_year:
			// startYear and endYear come from setDateRange, so it has to be called before
			// bindViews for them to apply here.
			kankan.wheel.widget.adapters.DateArrayAdapter adapter = new kankan.wheel.widget.adapters.DateArrayAdapter(context,DateUtils.getYearRange(startYear,endYear), 0);
			wheel.setViewAdapter(adapter);
			wheel.setCurrentItem(selectFirst?0:adapter.getItemsCount()-1);
			wheel.addChangingListener(new YearChangeListener(this));
			break;
		case R.id.wheelview_month:
			// Fills the months for the selected year and, through updateDays, the day and weekday
			// wheels as well.
			updateMonths(selectFirst);
			wheel.addChangingListener(new MonthChangeListener(this));
			break;
		case R.id.wheelview_day:
			updateDays(selectFirst);
			wheel.addChangingListener(new DayChangeListener(this));
			break;
		case R.id.wheelview_time:
			updateTimeText(yearWheel, monthWheel, dayWheel, timeWheel);
			break;
		}

        wheel.setCyclic(false);
	}
	

	/**
	 * 更新日的显示区
	 * @param selectFirst
	 */
	final void updateDays(boolean selectFirst) {
		// Both year and month wheels must hold DateArrayAdapter instances with numeric item text,
		// or the casts and parseInt throw.
		kankan.wheel.widget.adapters.DateArrayAdapter yearAdapter = (kankan.wheel.widget.adapters.DateArrayAdapter) yearWheel.getViewAdapter();
		kankan.wheel.widget.adapters.DateArrayAdapter monthAdapter = (kankan.wheel.widget.adapters.DateArrayAdapter) monthWheel.getViewAdapter();
		String curYear = yearAdapter.getItemText(yearWheel.getCurrentItem()).toString();
		String curMonth = monthAdapter.getItemText(monthWheel.getCurrentItem()).toString();

		// The day list is bounded by the configured start and end years and endMonth, for the
		// selected year and month.
		String[] curDayRange = DateUtils.getDayRange(startYear,endYear, endMonth,Integer.parseInt(curYear),Integer.parseInt(curMonth));
		kankan.wheel.widget.adapters.DateArrayAdapter adapter = new kankan.wheel.widget.adapters.DateArrayAdapter(context,curDayRange, 0);
		dayWheel.setViewAdapter(adapter);

		// The parameter, not the field, decides here: listeners pass true, so after a month or
		// year change the first day is selected.
		int curDay = selectFirst?0:adapter.getItemsCount()-1;
		dayWheel.setCurrentItem(curDay);

		// 更新星期
		updateTimeText(yearWheel, monthWheel, dayWheel, timeWheel);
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
		// All four wheel fields are looked up first because updateTimeText reads timeWheel. Year
		// is filled before month, and month before day, because each update reads the wheels above
		// it.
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
	 * Stored as given; setupWheel, updateMonths and updateDays pass these to DateUtils on each
	 * rebuild, so a later call affects only later rebuilds.
	 */
	public void setDateRange(String startYear,String endYear,String endMonth){
		this.startYear = startYear;
		this.endYear = endYear;
		this.endMonth = endMonth;
	}

	void updateDayRange(WheelView year, WheelView month,
			WheelView day, WheelView time) {
		// 当前时间
		Calendar now = Calendar.getInstance();
		int curMon = now.get(Calendar.MONTH);
		int curYear = now.get(Calendar.YEAR);
		int curDay = now.get(Calendar.DAY_OF_MONTH);

		// 更新日的范围
        int selectedMon = month.getCurrentItem();
        int selectedDay = day.getCurrentItem();
        int selectedYear = year.getCurrentItem();
		// Unlike updateDays, this builds the day range from wheel positions and today's date, not
		// from the wheels' item texts.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		if(year.getViewAdapter().getItemsCount()==2 && selectedYear==0){
			cal.set(Calendar.YEAR, curYear-1);
			cal.set(Calendar.MONTH, 12);
		}else{
			// cal becomes the month before today's, or January when today is in January.
			cal.set(Calendar.MONTH, curMon == Calendar.JANUARY ? Calendar.JANUARY : curMon - 1);
		}
		// Month index 0 uses cal's month: days run from today's day of month, capped at that
		// month's length, up to its end. Example: on the 15th, a 30-day month gives days 15 to 30.
		if (selectedMon == 0) {
			int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			// A selection outside today's day and the month's last day goes back to index 0. A
			// month shorter than today's day offers its last day.
			if (selectedDay <= curDay - 1 || selectedDay >= maxDay) {
				selectedDay = 0;
			}
			day.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, Math.min(curDay, maxDay), maxDay, selectedDay));
			day.setCurrentItem(selectedDay);
		} else {
			// Any other month offers days 1 through today's day of month, and curDay is reused as
			// the chosen index. Example: on the 15th the range is 1 to 15; index 0, or an index of
			// 15 or more, moves to index 14 (day 15), while index 5 (day 6) is kept.
			int maxDay = curDay;
			if (selectedDay > 0 && selectedDay < maxDay) {
				curDay = selectedDay;
			} else {
				curDay = maxDay - 1;
			}
			day.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, 1, maxDay, curDay));
			day.setCurrentItem(curDay);
		}
	}

	/**
	 * Must be set before bindViews to change the initial selection.
	 */
	public void setSelectFirst(boolean selectFirst) {
		this.selectFirst = selectFirst;
	}

	// 更新星期显示
	void updateTimeText(WheelView yearView, WheelView monthView,
			WheelView dayView, WheelView timeView){
		
		// All three adapters must be ArrayWheelAdapter instances or the casts throw. The texts
		// join as year-month-day: month item 5 and day item 7 give the year followed by "-5-7",
		// which is passed to DateUtils.getWeekdayName.
		String year = ((kankan.wheel.widget.adapters.ArrayWheelAdapter) yearView.getViewAdapter()).getItemText(yearView.getCurrentItem()).toString();
		String month = ((kankan.wheel.widget.adapters.ArrayWheelAdapter) monthView.getViewAdapter()).getItemText(monthView.getCurrentItem()).toString();
		String day = ((kankan.wheel.widget.adapters.ArrayWheelAdapter) dayView.getViewAdapter()).getItemText(dayView.getCurrentItem()).toString();
		String dateDesc = year+"-"+month+"-"+day;
		
		String week = DateUtils.getWeekdayName(context, dateDesc);
		// The time wheel is rebuilt with that weekday name as its only item, so index 0 is always
		// current.
		String[] strTimes = new String[1];
		strTimes[0] =week; 
		kankan.wheel.widget.adapters.DateArrayAdapter adapter = new kankan.wheel.widget.adapters.DateArrayAdapter(context,strTimes, 0);
		timeView.setViewAdapter(adapter);
		timeView.setCurrentItem(0);
	}
	

	// 更新月份显示
	void updateMonths(boolean selectFirst) {
		// Reads the selected year text, so the year wheel must already be filled; parseInt throws
		// on a non-numeric item.
		kankan.wheel.widget.adapters.DateArrayAdapter yearAdapter = (kankan.wheel.widget.adapters.DateArrayAdapter) yearWheel.getViewAdapter();
		String curYear = yearAdapter.getItemText(yearWheel.getCurrentItem()).toString();

		String[] curMonRange = DateUtils.getMonthRange(startYear,endYear,Integer.parseInt(curYear));
		kankan.wheel.widget.adapters.DateArrayAdapter adapter = new kankan.wheel.widget.adapters.DateArrayAdapter(context,curMonRange, 0);
		monthWheel.setViewAdapter(adapter);

		// Uses the parameter: true when called from YearChangeListener, and the field's value
		// during setup.
		int curMon = selectFirst?0:adapter.getItemsCount()-1;
		monthWheel.setCurrentItem(curMon);

		// 更新日的显示
		updateDays(selectFirst);
	}
}
