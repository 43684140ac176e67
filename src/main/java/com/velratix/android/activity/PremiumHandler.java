/*
 * Handler bound to the Looper of the thread that creates it. Message 1 calls resolveQuoteFlow on
 * the activity, and all other codes are ignored.
 */
package com.velratix.android.activity;

import android.os.Handler;
import android.os.Message;

class PremiumHandler extends Handler {
	PremiumHandler(NewInsurPremiumCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 1:
			activity.resolveQuoteFlow();
			break;
		}
	}

	final NewInsurPremiumCountActivity activity;
}
