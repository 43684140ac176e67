/*
 * Responds to ClickableTagHandler clicks by position. Position 0 opens the insurance terms, and
 * any other position does nothing.
 */
package com.velratix.android.activity;

import com.velratix.android.tool.AppDialogs;
import com.velratix.android.tool.ClickableTagHandler;

class OrderDetailClickListener extends ClickableTagHandler {
	final OrderDetailActivity activity;

	OrderDetailClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(int position) {
		switch (position) {
		case 0:
			AppDialogs.openInsuranceTerms(activity.context);
		}
	}
	
}
