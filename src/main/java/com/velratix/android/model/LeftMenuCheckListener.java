/*
 * Turns a selection in the left menu's radio group into a call on the host SlidingActivity, which
 * shows the content fragment that matches the menu entry; unknown ids are ignored.
 */
package com.velratix.android.model;

import android.widget.RadioGroup;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;

class LeftMenuCheckListener implements RadioGroup.OnCheckedChangeListener {
final LeftMenuFragment fragment;
	LeftMenuCheckListener(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The callback runs only when the checked id changes, so tapping the entry that is already
		// checked does not reload its fragment. Each branch casts the host to SlidingActivity, so
		// this listener only works inside that activity.
		switch (checkedId) {
		case R.id.rb_baseinf:
			((SlidingActivity)fragment.getActivity()).showHomeFragment();
			
			break;
		case R.id.rb_vehicleinf:
			
			((SlidingActivity)fragment.getActivity()).showVehicleInfoFragment();
		
			break;
		case R.id.rb_oldcustomer_insur:
			((SlidingActivity)fragment.getActivity()).showInsuranceAmountFragment();
			break;
		case R.id.rb_jqxccxs:
			((SlidingActivity)fragment.getActivity()).showPremiumCountFragment();
			break;
		case R.id.rb_insured:
			((SlidingActivity)fragment.getActivity()).showInsuredFragment();
			break;
		case R.id.rb_sendaddress:
			
			((SlidingActivity)fragment.getActivity()).showDeliveryAddressFragment();
			break;
		case R.id.rb_insureddeclare:
			
			((SlidingActivity)fragment.getActivity()).showPolicyConfirmFragment();
			
			break;
		
		default:
			break;
		}
	}
}
