/*
 * Wheel-change callback that makes its owning date picker rebuild the day wheel and the weekday
 * after the year or month wheel moves.
 */
package com.velratix.android.datepicker;

import kankan.wheel.widget.WheelView;

class DayRecalcListener implements kankan.wheel.widget.OnWheelChangedListener {
	final WheelDatePicker2 owner;

	DayRecalcListener(WheelDatePicker2 owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateDays(owner.yearWheel, owner.monthWheel, owner.dayWheel, owner.timeWheel);
	}	
}
