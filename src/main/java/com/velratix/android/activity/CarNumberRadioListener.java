/*
 * Switches the old-customer form between two lookup modes when the radio selection changes. The
 * checked button's text turns white and the other turns black. Four rows are shown or hidden so
 * that each mode displays exactly one of each pair: city row or policy-number row, and price row
 * or policy row.
 */
package com.velratix.android.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;

import com.velratix.android.R;

class CarNumberRadioListener implements RadioGroup.OnCheckedChangeListener {
	CarNumberRadioListener(OldCustomerInsurActivity o) {
		activity = o;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id, including -1 when the group is cleared, changes nothing.
		switch (checkedId) {
		case R.id.rb_carNumberWay:
			activity.carNumberWayButton.setTextColor(Color.WHITE);
			activity.insurancePolicyWayButton.setTextColor(Color.BLACK);
			activity.policyNumRow.setVisibility(View.GONE);
			activity.chooseCityRow.setVisibility(View.VISIBLE);
			activity.policyRow.setVisibility(View.GONE);
			activity.priceRow.setVisibility(View.VISIBLE);
			break;

		case R.id.rb_insurancePolicyWay:
			activity.carNumberWayButton.setTextColor(Color.BLACK);
			activity.insurancePolicyWayButton.setTextColor(Color.WHITE);
			activity.chooseCityRow.setVisibility(View.GONE);
			activity.policyNumRow.setVisibility(View.VISIBLE);
			activity.policyRow.setVisibility(View.VISIBLE);
			activity.priceRow.setVisibility(View.GONE);
			break;
		}
		
	}

	final OldCustomerInsurActivity activity;
}
