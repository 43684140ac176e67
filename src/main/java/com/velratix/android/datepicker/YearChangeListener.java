/*
 * A year change makes WheelDatePicker rebuild its months and, through them, its days and weekday,
 * selecting the first of each.
 */
package com.velratix.android.datepicker;

import kankan.wheel.widget.WheelView;

class YearChangeListener implements kankan.wheel.widget.OnWheelChangedListener{
	final WheelDatePicker owner;

	YearChangeListener(WheelDatePicker owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateMonths(true);
		
	}
}
