/*
 * Wheel listener that has MonthDatePicker rebuild the day range for the chosen year and month, and
 * refresh the weekday, on any change.
 */
package com.velratix.android.datepicker;

import kankan.wheel.widget.WheelView;

class PickerDayRangeListener implements kankan.wheel.widget.OnWheelChangedListener {
	final MonthDatePicker owner;
	
	PickerDayRangeListener(MonthDatePicker owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateDayRange(owner.yearWheel,owner.monthWheel,owner.dayWheel,owner.timeWheel);				
	}
}
