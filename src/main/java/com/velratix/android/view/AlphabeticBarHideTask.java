package com.velratix.android.view;

import android.view.View;

/**
 * Hides the letter hint of a QuickAlphabeticBar when the touch ends.
 */
class AlphabeticBarHideTask implements Runnable {
	final QuickAlphabeticBar bar;

	AlphabeticBarHideTask(QuickAlphabeticBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		// INVISIBLE keeps the hint's space in the layout, unlike GONE.
		bar.positionHint.setVisibility(View.INVISIBLE);
	}
}
