/*
 * On click, opens a key-value wheel picker over an item's amount view, offering the item's
 * amountKeys and handing the choice to an AmountItemSelectListener. A new dialog is built on every
 * click. The listener passes itself along so the select listener can reach the activity through
 * owner.
 */
package com.velratix.android.activity;

import android.view.View;

import com.velratix.android.model2.InsuranceDutyItem;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.WheelPickerDialog;

class AmountPickClickListener implements android.view.View.OnClickListener {

	AmountPickClickListener(NewCustomerInsurAmountSelectActivity n, InsuranceDutyItem ai, String s) {
		activity = n;
		plan = ai;
		currentValue = s;
	}

	@Override
	public void onClick(View v) {
		WheelPickerDialog pd = new WheelPickerDialog(activity.context, PickerType.KEY_VALUE, plan.amountText,
				new AmountItemSelectListener(this, plan.amountKeys, currentValue, plan));
		pd.setTitle("选择保额");
	}

	final NewCustomerInsurAmountSelectActivity activity;
	private final InsuranceDutyItem plan;
	private final String currentValue;

}
