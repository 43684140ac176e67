/*
 * Dialog button handler that just dismisses its dialog and leaves selections and activity state
 * untouched.
 */
package com.velratix.android.activity;

import android.content.DialogInterface;

class AmountSelectCancelListener implements android.content.DialogInterface.OnClickListener {
	AmountSelectCancelListener(NewCustomerInsurAmountSelectActivity n) {
		activity = n;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final NewCustomerInsurAmountSelectActivity activity;

}
