package com.velratix.android.model;

import android.widget.RadioGroup;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;

/**
 * Maps each menu radio button to a screen on the host SlidingActivity; unknown ids do nothing.
 */
class LeftMenuCheckListener implements RadioGroup.OnCheckedChangeListener {
final LeftMenuFragment fragment;
	LeftMenuCheckListener(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_baseinf:
			((SlidingActivity)fragment.getActivity()).showHomeFragment();
			
			break;
		case R.id.rb_vehicleinf:
			
			((SlidingActivity)fragment.getActivity()).showQuoteFragment();
		
			break;
		case R.id.rb_oldcustomer_insur:
			((SlidingActivity)fragment.getActivity()).showChartFragment();
			break;
		case R.id.rb_jqxccxs:
			((SlidingActivity)fragment.getActivity()).showCarFragment();
			break;
		case R.id.rb_insured:
			((SlidingActivity)fragment.getActivity()).showOrderFragment();
			break;
		case R.id.rb_sendaddress:
			
			((SlidingActivity)fragment.getActivity()).showClaimFragment();
			break;
		case R.id.rb_insureddeclare:
			
			((SlidingActivity)fragment.getActivity()).showSettingsFragment();
			
			break;
		
		default:
			break;
		}
	}
}
