/*
 * Reacts only to the cb_jiaoqiang box. It saves the box's state to preferences and applies user
 * level 3. A checked box then posts message 1 to the activity's premiumHandler.
 */
package com.velratix.android.activity;

import android.os.Message;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.velratix.android.R;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.UserLevelStore;

public class OldPremiumCheckListener implements CompoundButton.OnCheckedChangeListener {
	public OldPremiumCheckListener(OldInsurPremiumCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_jiaoqiang:
			BizCardPrefs.getEditor().putBoolean("cb_jiaoqiang_selected_old", isChecked);
			BizCardPrefs.getEditor().commit();
			UserLevelStore.applyOldUserLevel(3);
			if (isChecked) {
				Message message = new Message();
				message.what = 1;
				activity.premiumHandler.sendMessage(message);
			} else {
				// For an unchecked box, a new premium is requested only when a quote is needed and
				// cb_business_select is set. Otherwise a non-empty detailedQuoteJson is shown
				// again, and with neither nothing further happens.
				if (activity.needsQuote == true && activity.cb_business_select) {
					activity.requestPremium(false, "");
				} else if (!TextUtils.isEmpty(activity.detailedQuoteJson)) {
					activity.showPremium(activity.detailedQuoteJson, activity.cb_business_select);
				}
			}
		default:
			break;
		}

	}

	final OldInsurPremiumCountActivity activity;
}
