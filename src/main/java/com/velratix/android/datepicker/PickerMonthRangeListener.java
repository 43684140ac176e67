/*
 * Registered on MonthDatePicker's year wheel; a year change rebuilds the month range for that
 * year, then the day range and weekday through updateMonthRange.
 */
package com.velratix.android.datepicker;

import kankan.wheel.widget.WheelView;

class PickerMonthRangeListener implements kankan.wheel.widget.OnWheelChangedListener {
	final MonthDatePicker owner;
	
	PickerMonthRangeListener(MonthDatePicker owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateMonthRange(owner.yearWheel,owner.monthWheel,owner.dayWheel,owner.timeWheel);				
	}
}
