/*
 * Task that, when run, shows the activity's wheelView over premiumText.
 */
package com.velratix.android.activity;

class PremiumRunnable implements Runnable {
	PremiumRunnable(NewInsurPremiumCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.wheelView.show(activity.premiumText);
	}

	final NewInsurPremiumCountActivity activity;
}
