/*
 * Follows the same flow as OldBeginTimeListener but writes the start date under the key
 * oldinsuranceBeginTime. It then commits and requests a detailed quote with the stored
 * oldinsuranceList and mode 99.
 */
package com.velratix.android.activity;

import android.widget.TextView;

import com.velratix.android.datepicker.WheelDatePicker;
import com.velratix.android.tool.BizCardPrefs;

class OldInsuranceBeginTimeListener extends WheelDatePicker {
	OldInsuranceBeginTimeListener(OldCustomerInsurAmountSelectActivity activity, TextView text) {
		super(text);
		this.activity = activity;
	}

	@Override
	public void showSummary(TextView widget, TextView summary) {
		super.showSummary(widget, summary);
		String beginTime = widget.getText().toString();
		BizCardPrefs.getEditor().putString("oldinsuranceBeginTime", beginTime);
		BizCardPrefs.getEditor().commit();
		// If oldinsuranceList was never stored, the quote request receives an empty string.
		activity.requestDetailedQuote(null,
				BizCardPrefs.getPrefs().getString("oldinsuranceList", ""), 99);
	}

	final OldCustomerInsurAmountSelectActivity activity;
}
