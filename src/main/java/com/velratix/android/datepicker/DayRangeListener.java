/*
 * Wheel listener that has WheelDatePicker recompute the day wheel's range and selection on any
 * change, ignoring the old and new values.
 */
package com.velratix.android.datepicker;

import kankan.wheel.widget.WheelView;

class DayRangeListener implements kankan.wheel.widget.OnWheelChangedListener {
	final WheelDatePicker owner;
	
	DayRangeListener(WheelDatePicker owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateDayRange(owner.yearWheel,owner.monthWheel,owner.dayWheel,owner.timeWheel);				
	}
}
