/*
 * Sets PolicyQueryActivity's current policy type from the checked radio button and redisplays the
 * results for it.
 */
package com.velratix.android.activity;

import android.widget.RadioGroup;

import com.velratix.android.R;

class PolicyTypeCheckListener implements RadioGroup.OnCheckedChangeListener{
	final PolicyQueryActivity activity;
	PolicyTypeCheckListener(PolicyQueryActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		default:
			break;
		case R.id.rb_jiaoqiang:
			activity.currentType = PolicyType.JIAOQIANG;
			break;
		case R.id.rb_business:
			activity.currentType = PolicyType.BUSINESS;
		}
		// This runs for any checked id, so an unknown id redisplays the type already selected.
		activity.showResult(activity.currentType);
	}
}
