/*
 * Reacts to PayActivity's two payment-way radio buttons. It colours the checked button white and
 * the other black, then switches the payment layouts.
 */
package com.velratix.android.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.velratix.android.R;

class PayTypeCheckListener implements CompoundButton.OnCheckedChangeListener{

	final PayActivity activity;
	PayTypeCheckListener(PayActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		switch (buttonView.getId()) {
		default:
			return;
		case R.id.rb_clientWay:
			// If clientWaySelected is set, updatePayLayout(true) is all that runs. Otherwise, with
			// a non-empty ecInsureId, the net pay layout is hidden and loadBankList fetches banks
			// for that id; with an empty id nothing more happens.
			if (isChecked) {
				activity.clientWayRadio.setTextColor(Color.WHITE);
				activity.netWayRadio.setTextColor(Color.BLACK);
				if (activity.clientWaySelected) {
					activity.updatePayLayout(true);
					return;
				}
				if (!TextUtils.isEmpty(activity.ecInsureId)) {
					activity.netPayLayout.setVisibility(android.view.View.GONE);
					activity.loadBankList(activity.ecInsureId);
					return;
				}
			}
			break;
		case R.id.rb_netWay:
			if (isChecked) {
				activity.netWayRadio.setTextColor(Color.WHITE);
				activity.clientWayRadio.setTextColor(Color.BLACK);
				// If netWaySelected is set, updatePayLayout(false) runs; otherwise the zhifubao
				// and jianhang layouts are both hidden.
				if (activity.netWaySelected) {
					activity.updatePayLayout(false);
					return;
				}
				activity.zhifubaoLayout.setVisibility(android.view.View.GONE);
				activity.jianhangLayout.setVisibility(android.view.View.GONE);
			}
			break;
		}
	}
	
}
