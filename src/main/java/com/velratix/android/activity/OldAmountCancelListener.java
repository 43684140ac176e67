package com.velratix.android.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Acts on the status given at construction: 99 hides the next button, 100 disables it, and any
 * other value only cancels.
 */
class OldAmountCancelListener implements android.content.DialogInterface.OnClickListener {
	OldAmountCancelListener(OldCustomerInsurAmountSelectActivity o, int i) {
		activity = o;
		statusCode = i;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (statusCode == 99) {
			activity.nextButton.setVisibility(View.INVISIBLE);
		} else if (statusCode == 100) {
			activity.nextButton.setEnabled(false);
		}
	}

	final OldCustomerInsurAmountSelectActivity activity;
	private final int statusCode;

}
