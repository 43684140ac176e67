/*
 * Wheel listener that, on any change, rebuilds WheelDatePicker's weekday wheel from its current
 * year, month and day items.
 */
package com.velratix.android.datepicker;

import kankan.wheel.widget.WheelView;

class DayChangeListener implements kankan.wheel.widget.OnWheelChangedListener{
	final WheelDatePicker owner;

	DayChangeListener(WheelDatePicker owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateTimeText(owner.yearWheel,owner.monthWheel,owner.dayWheel, owner.timeWheel);
	}
}
