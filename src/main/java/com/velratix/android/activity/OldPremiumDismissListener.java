/*
 * When the popup closes and no quote is needed, toggles cb_jiaoqiang to its opposite state.
 * Otherwise it requests a premium with a true flag and the submitJson payload.
 */
package com.velratix.android.activity;

import android.widget.PopupWindow;

class OldPremiumDismissListener implements android.widget.PopupWindow.OnDismissListener {
	OldPremiumDismissListener(OldInsurPremiumCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (!activity.needsQuote) {
			activity.cb_jiaoqiang.setChecked(activity.cb_jiaoqiang.isChecked() ? false : true);
		} else {
			activity.requestPremium(true, activity.submitJson);
		}

	}

	final OldInsurPremiumCountActivity activity;
}
