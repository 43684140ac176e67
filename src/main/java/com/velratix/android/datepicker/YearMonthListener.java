/*
 * Wheel-change callback on the year wheel; each change makes the owning picker rebuild the month
 * wheel for the newly selected year.
 */
package com.velratix.android.datepicker;

import kankan.wheel.widget.WheelView;

class YearMonthListener implements kankan.wheel.widget.OnWheelChangedListener {
	final YearMonthWheelPicker owner;

	YearMonthListener(YearMonthWheelPicker owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateMonths(owner.yearWheel, owner.monthWheel);
	}	
}
