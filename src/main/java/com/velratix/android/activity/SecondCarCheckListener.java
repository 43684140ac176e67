/*
 * Shows the activity's second-car layout while the cb_isSecondCar box is checked and hides it when
 * the box is unchecked. Changes from any other button are ignored.
 */
package com.velratix.android.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.velratix.android.R;

class SecondCarCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OldSupplementaryInforActivity activity;

	SecondCarCheckListener(OldSupplementaryInforActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		switch (buttonView.getId()) {
		default:
			return;
		// Only this id falls through to the visibility update below.
		case R.id.cb_isSecondCar:
		}
		if (isChecked) {
			activity.secondCarLayout.setVisibility(View.VISIBLE);
			return;
		}
		activity.secondCarLayout.setVisibility(View.GONE);
	}
}
