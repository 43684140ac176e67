/*
 * Confirms a plan choice by checking the three radio buttons in order: hot, basic, then freedom.
 * It opens the premium calculation with index 0, 1 or 2 for the first one checked, then dismisses
 * the dialog. If none is checked, nothing opens but the dialog still closes.
 */
package com.velratix.android.activity;

import android.content.DialogInterface;

class AmountSelectConfirmListener implements android.content.DialogInterface.OnClickListener {
	AmountSelectConfirmListener(NewCustomerInsurAmountSelectActivity n) {
		activity = n;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.hotRadio.isChecked()) {
			activity.openPremiumCount(false, 0);
		} else if (activity.basicRadio.isChecked()) {
			activity.openPremiumCount(false, 1);
		} else if (activity.freedomRadio.isChecked()) {
			activity.openPremiumCount(false, 2);
		}
		dialog.dismiss();
	}

	final NewCustomerInsurAmountSelectActivity activity;

}
