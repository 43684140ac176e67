/*
 * Handler bound to the Looper of the thread that creates it. Message 1 calls checkCityAndRequest
 * on the activity, and every other code is ignored.
 */
package com.velratix.android.activity;

import android.os.Handler;
import android.os.Message;

class OldPremiumHandler extends Handler {
	OldPremiumHandler(OldInsurPremiumCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.checkCityAndRequest();
			break;
		case 2:
		case 3:
		default:
			break;
		}
	}

	final OldInsurPremiumCountActivity activity;
}
