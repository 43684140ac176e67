package com.velratix.android.activity;

import android.view.View;

/**
 * Shows the pager page at the index given when the listener was built.
 */
public class QuickQuoteTypeClickListener implements android.view.View.OnClickListener {
	public QuickQuoteTypeClickListener(OldQuickQuoteTypeActivity o, int i) {
		typeIndex = 0;
		activity = o;
		typeIndex = i;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(typeIndex);
	}

	final OldQuickQuoteTypeActivity activity;
	private int typeIndex;
}
