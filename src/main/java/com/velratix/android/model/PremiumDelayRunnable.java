/*
 * Posted with a delay by bindViews; passes the fragment's current premiumText to the wheel's show.
 */
package com.velratix.android.model;

class PremiumDelayRunnable implements Runnable {

	final PremiumCountFragment fragment;

	PremiumDelayRunnable(PremiumCountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.numWheelView.show(fragment.premiumText);
	}

}
