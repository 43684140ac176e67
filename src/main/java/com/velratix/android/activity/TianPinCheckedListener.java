/*
 * Checking the box disables the car id input and clears it. Unchecking only re-enables it, so the
 * field stays empty until the user types again.
 */
package com.velratix.android.activity;

import android.widget.CompoundButton;

class TianPinCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	TianPinCheckedListener(MyTianPinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.carIdInput.setEnabled(false);
			activity.carIdInput.setText("");
		} else {
			activity.carIdInput.setEnabled(true);
		}
	}

	final MyTianPinActivity activity;
}
