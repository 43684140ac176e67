/*
 * Registered on MonthDatePicker's day wheel; each day change only recomputes the weekday in the
 * time wheel, using the picker's context and current wheel selections.
 */
package com.velratix.android.datepicker;

import com.velratix.android.tool.WheelDateUtils;

import kankan.wheel.widget.WheelView;

class PickerTimeListener implements kankan.wheel.widget.OnWheelChangedListener{
	final MonthDatePicker owner;

	PickerTimeListener(MonthDatePicker owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		WheelDateUtils.updateDayOfWeek(owner.context, owner.yearWheel, owner.monthWheel, owner.dayWheel, owner.timeWheel);
	}
}
