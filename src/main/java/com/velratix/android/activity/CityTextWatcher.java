/*
 * Upper-cases the car id as it is typed. For the two city codes listed, it hides the register
 * layout when the id starts with that city's prefix character and shows it otherwise; other city
 * codes leave the layout as it is.
 */
package com.velratix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CityTextWatcher implements TextWatcher {
	CityTextWatcher(NewCustomerInsurActivity n) {
		activity = n;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Comparing with lastCarIdText ends the re-entry that s.replace starts, since replacing
		// the text calls this watcher again. Once the stored text equals the upper-cased text, a
		// call does nothing.
		if (!activity.lastCarIdText.equals(s.toString())) {
			activity.lastCarIdText = s.toString();
			s.replace(0, s.toString().length(), s.toString().toUpperCase());
			if ("110100".equals(NewCustomerInsurActivity.cityCode)) {
				if (activity.lastCarIdText.startsWith("京")) {
					activity.registerLoginLayout.setVisibility(View.GONE);
				} else {
					activity.registerLoginLayout.setVisibility(View.VISIBLE);
				}
			} else if ("310100".equals(NewCustomerInsurActivity.cityCode)) {
				if (activity.lastCarIdText.startsWith("沪")) {
					activity.registerLoginLayout.setVisibility(View.GONE);
				} else {
					activity.registerLoginLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	final NewCustomerInsurActivity activity;

}
