/*
 * Click handler for the amount fragment's next button: a click on btn_next asks the hosting
 * SlidingActivity to confirmInsure, so the host must be that activity.
 */
package com.velratix.android.model;

import android.view.View;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;

class AmountNextListener implements View.OnClickListener {
	final InsuranceAmountFragment owner;

	AmountNextListener(InsuranceAmountFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			((SlidingActivity) owner.getActivity()).confirmInsure();
			break;
		default:
			break;
		}
	}

}
