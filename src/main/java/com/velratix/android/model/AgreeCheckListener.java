/*
 * Mirrors the agree checkbox of PolicyConfirmFragment into the host SlidingActivity's agreed flag,
 * so the choice outlives the fragment's views and can be restored later.
 */
package com.velratix.android.model;

import android.widget.CompoundButton;

import com.velratix.android.activity.SlidingActivity;

class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
final  PolicyConfirmFragment fragment;
	AgreeCheckListener(PolicyConfirmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((SlidingActivity)fragment.getActivity()).agreed=isChecked;
		
	}
}
