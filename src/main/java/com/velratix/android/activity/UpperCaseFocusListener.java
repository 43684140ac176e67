/*
 * Whenever focus changes on the watched view, whether gained or lost, trims and upper-cases the
 * text in the activity's carIdEdit field.
 */
package com.velratix.android.activity;

import android.view.View;

class UpperCaseFocusListener implements View.OnFocusChangeListener{

	final OldSupplementaryInforActivity activity;
	UpperCaseFocusListener(OldSupplementaryInforActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		activity.carIdEdit.setText(
				activity.carIdEdit.getText().toString().trim().toUpperCase());
	}
}
