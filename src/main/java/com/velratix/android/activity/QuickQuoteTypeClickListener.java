/*
 * Click handler that moves the activity's view pager to the page index fixed at construction, so
 * each view that needs a different page gets its own instance.
 */
package com.velratix.android.activity;

import android.view.View;

public class QuickQuoteTypeClickListener implements android.view.View.OnClickListener {
	public QuickQuoteTypeClickListener(OldQuickQuoteTypeActivity activity, int typeIndex) {
		this.activity = activity;
		this.typeIndex = typeIndex;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(typeIndex);
	}

	final OldQuickQuoteTypeActivity activity;
	private int typeIndex;
}
