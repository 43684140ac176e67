/*
 * Gives a coverage item pressed feedback by swapping its item view's background. Touch-down sets
 * one drawable, lift or cancel sets another, and moves leave it unchanged.
 */
package com.velratix.android.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velratix.android.R;
import com.velratix.android.model2.InsuranceDutyItem;

class AmountButtonTouchListener implements android.view.View.OnTouchListener {
	AmountButtonTouchListener(NewCustomerInsurAmountSelectActivity n, InsuranceDutyItem ai) {
		activity = n;
		plan = ai;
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

	final NewCustomerInsurAmountSelectActivity activity;
	private final InsuranceDutyItem plan;

}
