/*
 * Handles the two buttons of PolicyConfirmFragment by delegating to the host SlidingActivity: the
 * clause button calls openRegIntelligence and the next button calls confirmInsure; any other id is
 * ignored.
 */
package com.velratix.android.model;

import android.view.View;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;

class PolicyClickListener implements View.OnClickListener {
final PolicyConfirmFragment fragment;
	PolicyClickListener(PolicyConfirmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_tiaokuan:
			((SlidingActivity)fragment.getActivity()).openRegIntelligence();
			break;
		
		case R.id.btn_next:
			((SlidingActivity)fragment.getActivity()).confirmInsure();
			break;
		
		default:
			break;
		}
	}
}
