/*
 * Moves QuickQuoteTypeActivity's ViewPager to the page index fixed at construction whenever the
 * attached view is clicked.
 */
package com.velratix.android.activity;

import android.view.View;

public class TabClickListener2 implements View.OnClickListener {
	final QuickQuoteTypeActivity activity;
	private int index = 0;

	public TabClickListener2(QuickQuoteTypeActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
