/*
 * Registered on MonthDatePicker's month wheel; each month change rebuilds the day range and the
 * weekday for the newly chosen month.
 */
package com.velratix.android.datepicker;

import kankan.wheel.widget.WheelView;

class PickerMonthChangeListener implements kankan.wheel.widget.OnWheelChangedListener{
	final MonthDatePicker owner;

	PickerMonthChangeListener(MonthDatePicker owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateDayRange(owner.yearWheel,owner.monthWheel,owner.dayWheel, owner.timeWheel);
	}
}
