/*
 * Confirm button handler that starts the premium calculation with a false flag and then dismisses
 * the dialog.
 */
package com.velratix.android.activity;

import android.content.DialogInterface;

class OldAmountOkListener implements android.content.DialogInterface.OnClickListener {
	OldAmountOkListener(OldCustomerInsurAmountSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The calculation is started while the dialog is still showing; dismissal follows only
		// after this call returns.
		activity.openPremiumCount(false);
		dialog.dismiss();
	}

	final OldCustomerInsurAmountSelectActivity activity;
}
