/*
 * Forwards a click on the next button to the fragment's hosting SlidingActivity by calling
 * confirmInsure, so the fragment must be attached. Clicks from any other view id are ignored.
 */
package com.velratix.android.model;

import android.view.View;
import android.view.View.OnClickListener;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;

class VehicleNextClickListener implements OnClickListener {
	final VehicleInfoFragment fragment;

	VehicleNextClickListener(VehicleInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			((SlidingActivity) fragment.getActivity()).confirmInsure();
			break;

		}
	}
}
