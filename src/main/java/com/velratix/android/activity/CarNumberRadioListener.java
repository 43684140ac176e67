package com.velratix.android.activity;

import android.widget.RadioGroup;

import com.velratix.android.R;

/**
 * Switches between the plate-number way and the policy way, highlighting the chosen button in
 * white (-1) and the other in black, and showing only the matching rows.
 */
class CarNumberRadioListener implements RadioGroup.OnCheckedChangeListener {
	CarNumberRadioListener(OldCustomerInsurActivity o) {
		activity = o;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_carNumberWay:
			activity.carNumberWayButton.setTextColor(-1);
			activity.insurancePolicyWayButton.setTextColor(0xff000000);
			activity.policyNumRow.setVisibility(8);
			activity.chooseCityRow.setVisibility(0);
			activity.policyRow.setVisibility(8);
			activity.priceRow.setVisibility(0);
			break;

		case R.id.rb_insurancePolicyWay:
			activity.carNumberWayButton.setTextColor(0xff000000);
			activity.insurancePolicyWayButton.setTextColor(-1);
			activity.chooseCityRow.setVisibility(8);
			activity.policyNumRow.setVisibility(0);
			activity.policyRow.setVisibility(0);
			activity.priceRow.setVisibility(8);
			break;
		}
		
	}

	final OldCustomerInsurActivity activity;
}
