/*
 * Routes taps from InsuredFragment: only the next button reacts, and it asks the host
 * SlidingActivity to confirm the insurance; other view ids are ignored.
 */
package com.velratix.android.model;

import android.view.View;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;

class InsuredClickListener implements View.OnClickListener {
	final InsuredFragment fragment;
		InsuredClickListener(InsuredFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.btn_next:
				((SlidingActivity)fragment.getActivity()).confirmInsure();
				break;
			
			default:
				break;
			}
		}
	}
