/*
 * Task that, when run, shows the activity's numWheelView over premiumText.
 */
package com.velratix.android.activity;

class OldPremiumRunnable implements Runnable {
	OldPremiumRunnable(OldInsurPremiumCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.numWheelView.show(activity.premiumText);
	}

	final OldInsurPremiumCountActivity activity;
}
