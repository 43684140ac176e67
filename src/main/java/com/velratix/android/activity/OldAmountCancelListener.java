package com.velratix.android.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Acts on the request mode given at construction: 99 hides the next button, 100 disables it, and any
 * other value only cancels.
 */
class OldAmountCancelListener implements android.content.DialogInterface.OnClickListener {
	OldAmountCancelListener(OldCustomerInsurAmountSelectActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (mode == 99) {
			activity.nextButton.setVisibility(View.INVISIBLE);
		} else if (mode == 100) {
			activity.nextButton.setEnabled(false);
		}
	}

	final OldCustomerInsurAmountSelectActivity activity;
	private final int mode;

}
