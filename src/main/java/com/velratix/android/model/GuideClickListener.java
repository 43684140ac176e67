package com.velratix.android.model;

import android.view.View;

/**
 * A tap on any guide page calls onPageClick on the stored GuideActivity.
 */
class GuideClickListener implements View.OnClickListener {
	final GuidePageFragment fragment;

	GuideClickListener(GuidePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		fragment.activity.onPageClick();
	}
}
