/*
 * Wheel-change callback on the day wheel; each change makes the owning picker recompute the
 * weekday shown on its time wheel.
 */
package com.velratix.android.datepicker;

import kankan.wheel.widget.WheelView;

class WeekdayListener implements kankan.wheel.widget.OnWheelChangedListener {
	final WheelDatePicker2 owner;

	WeekdayListener(WheelDatePicker2 owner) {
		this.owner = owner;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateWeekday(owner.yearWheel, owner.monthWheel, owner.dayWheel, owner.timeWheel);
	}
}
