/*
 * Dialog button handler for the old-customer amount screen that simply dismisses its dialog
 * without changing any selection.
 */
package com.velratix.android.activity;

import android.content.DialogInterface;

class OldAmountDismissListener implements android.content.DialogInterface.OnClickListener {
	OldAmountDismissListener(OldCustomerInsurAmountSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final OldCustomerInsurAmountSelectActivity activity;
}
