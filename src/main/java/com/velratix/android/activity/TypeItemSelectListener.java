/*
 * After the wheel picker shows the chosen plan name, reads that displayed text back from the
 * widget and passes it to the activity's onTypeChosen. The activity therefore receives exactly
 * what the widget shows.
 */
package com.velratix.android.activity;

import android.widget.TextView;

import com.velratix.android.datepicker.YearOnlyPicker;

class TypeItemSelectListener extends YearOnlyPicker {

	TypeItemSelectListener(TypeSelectClickListener owner, String typeNames[]) {
		super(typeNames);
		this.owner = owner;
	}

	@Override
	public void showSummary(TextView widget, TextView summary) {
		super.showSummary(widget, summary);
		String tag = widget.getText().toString();
		owner.activity.onTypeChosen(tag);
	}

	final TypeSelectClickListener owner;
}
