package com.velratix.android.datepicker;

import kankan.wheel.widget.WheelView;

/**
 * Day wheel listener; it refreshes only the weekday wheel.
 */
class DayChangeListener implements kankan.wheel.widget.b{
	final WheelDatePicker owner;

	DayChangeListener(WheelDatePicker owner) {
		this.owner = owner;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue) {
		owner.updateTimeText(owner.yearWheel,owner.monthWheel,owner.dayWheel, owner.timeWheel);
	}
}
