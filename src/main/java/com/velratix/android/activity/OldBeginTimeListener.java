/*
 * After the date wheel shows the chosen start date, stores it under the preference key
 * oldinsuranceBeginTime_105 and commits. It then asks the activity for a detailed quote using the
 * stored oldinsuranceList string and mode 99.
 */
package com.velratix.android.activity;

import android.widget.TextView;

import com.velratix.android.datepicker.WheelDatePicker;
import com.velratix.android.tool.BizCardPrefs;

class OldBeginTimeListener extends WheelDatePicker {
	OldBeginTimeListener(OldCustomerInsurAmountSelectActivity activity, TextView text) {
		super(text);
		this.activity = activity;
	}

	@Override
	public void showSummary(TextView widget, TextView summary) {
		super.showSummary(widget, summary);
		String beginTime = widget.getText().toString();
		BizCardPrefs.getEditor().putString("oldinsuranceBeginTime_105", beginTime);
		BizCardPrefs.getEditor().commit();
		// If oldinsuranceList was never stored, the quote request receives an empty string.
		activity.requestDetailedQuote(null,
				BizCardPrefs.getPrefs().getString("oldinsuranceList", ""), 99);
	}

	final OldCustomerInsurAmountSelectActivity activity;
}
