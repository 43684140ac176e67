/*
 * On a month change, rebuilds WheelDatePicker's day list for the new month with its first day
 * selected, then the weekday.
 */
package com.velratix.android.datepicker;

import kankan.wheel.widget.WheelView;

class MonthChangeListener implements kankan.wheel.widget.OnWheelChangedListener{
	final WheelDatePicker owner;

	MonthChangeListener(WheelDatePicker owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateDays(true);
	}
}
