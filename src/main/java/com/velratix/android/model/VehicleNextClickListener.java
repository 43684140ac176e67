package com.velratix.android.model;

import android.view.View;
import android.view.View.OnClickListener;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;

class VehicleNextClickListener implements OnClickListener {
	final VehicleInfoFragment fragment;

	VehicleNextClickListener(VehicleInfoFragment paramVehicleFragment) {
		this.fragment = paramVehicleFragment;
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.btn_next:
			((SlidingActivity) fragment.getActivity()).confirmInsure();
			break;

		}
	}
}
