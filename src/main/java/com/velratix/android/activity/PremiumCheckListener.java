/*
 * Acts only on the cb_jiaoqiang box. It applies user level 4 before letting the activity handle
 * the new checked state; any other button id is ignored.
 */
package com.velratix.android.activity;

import android.widget.CompoundButton;

import com.velratix.android.R;
import com.velratix.android.tool.UserLevelStore;

class PremiumCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	PremiumCheckListener(NewInsurPremiumCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		default:
			break;
		case R.id.cb_jiaoqiang:
			UserLevelStore.applyLevel(4);
			activity.onJiaoQiangToggled(isChecked);
			break;
		}
	}

	final NewInsurPremiumCountActivity activity;
}
