/*
 * When the popup closes and no quote is needed, toggles jiaoQiangCheckBox to its opposite state.
 * Otherwise it asks the activity for a detailed quote with a true flag and premiumJson.
 */
package com.velratix.android.activity;

import android.widget.PopupWindow;

class PremiumDismissListener implements android.widget.PopupWindow.OnDismissListener {
	PremiumDismissListener(NewInsurPremiumCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (!activity.needsQuote) {
			activity.jiaoQiangCheckBox
					.setChecked(!activity.jiaoQiangCheckBox.isChecked());
			return;
		} else {
			activity.requestDetailedQuote(true, activity.premiumJson);
			return;
		}
	}

	final NewInsurPremiumCountActivity activity;
}
