package com.velratix.android.activity;

import android.widget.PopupWindow;

/**
 * When the city does not need insurance, dismissing flips the box back; otherwise it requests the
 * premium with the submit JSON.
 */
class OldPremiumDismissListener implements android.widget.PopupWindow.OnDismissListener {
	OldPremiumDismissListener(OldInsurPremiumCountActivity o) {
		activity = o;
	}

	@Override
	public void onDismiss() {
		if (!activity.cityNeedsInsurance) {
			activity.cbJiaoqiang.setChecked(activity.cbJiaoqiang.isChecked() ? false : true);
		} else {
			OldInsurPremiumCountActivity.requestPremium(activity, true, activity.submitJson);
		}

	}

	final OldInsurPremiumCountActivity activity;
}
