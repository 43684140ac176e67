/*
 * Gives a coverage item on the old-customer amount screen pressed feedback by swapping its item
 * view's background. Touch-down sets one drawable, lift or cancel sets another, and moves change
 * nothing.
 */
package com.velratix.android.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velratix.android.R;
import com.velratix.android.model2.InsuranceDutyItem;

class OldAmountButtonTouchListener implements android.view.View.OnTouchListener {
	OldAmountButtonTouchListener(OldCustomerInsurAmountSelectActivity activity, InsuranceDutyItem plan) {
		this.activity = activity;
		this.plan = plan;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			plan.itemView.setBackgroundResource(R.drawable.buttonbg_03);
			break;
		case MotionEvent.ACTION_UP:
			plan.itemView.setBackgroundResource(R.drawable.detail_next_center_press);
			break;
		case MotionEvent.ACTION_CANCEL:
			plan.itemView.setBackgroundResource(R.drawable.detail_next_center_press);
			break;
		case MotionEvent.ACTION_MOVE:
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// after the background change.
		return false;
	}

	final OldCustomerInsurAmountSelectActivity activity;
	private final InsuranceDutyItem plan;

}
