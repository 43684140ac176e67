package com.velratix.android.view;

import android.view.View;

/**
 * Shows the letter hint of a QuickAlphabeticBar when a touch starts.
 */
class AlphabeticBarShowTask implements Runnable {
	final QuickAlphabeticBar bar;

	AlphabeticBarShowTask(QuickAlphabeticBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		// Paired with AlphabeticBarHideTask, which sets this view back to INVISIBLE.
		bar.positionHint.setVisibility(View.VISIBLE);
	}
}
