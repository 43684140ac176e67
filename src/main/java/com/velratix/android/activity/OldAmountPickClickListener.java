/*
 * On click, opens a key-value wheel picker over an item's amount view, offering the item's
 * amountKeys and passing the choice to an OldAmountItemSelectListener. A new dialog is built on
 * every click. This listener passes itself so the select listener can reach the activity through
 * owner.
 */
package com.velratix.android.activity;

import android.view.View;

import com.velratix.android.model2.InsuranceDutyItem;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.WheelPickerDialog;

class OldAmountPickClickListener implements android.view.View.OnClickListener {
	OldAmountPickClickListener(OldCustomerInsurAmountSelectActivity activity, InsuranceDutyItem plan, String currentValue) {
		this.activity = activity;
		this.plan = plan;
		this.currentValue = currentValue;
	}

	@Override
	public void onClick(View v) {
		WheelPickerDialog pd = new WheelPickerDialog(activity.context, PickerType.KEY_VALUE, plan.amountText,
				new OldAmountItemSelectListener(this, plan.amountKeys, currentValue, plan));
		pd.setTitle("选择保额");
	}

	final OldCustomerInsurAmountSelectActivity activity;
	private final InsuranceDutyItem plan;
	private final String currentValue;
}
