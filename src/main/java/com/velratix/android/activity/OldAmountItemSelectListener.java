/*
 * Handles the coverage-amount wheel picker's choice for one item on the old-customer screen. After
 * the base class shows the choice, the picked text is saved on the activity as lastPriceText. Then
 * either the item's selection is submitted again or only the totals are refreshed.
 */
package com.velratix.android.activity;

import android.widget.TextView;

import com.velratix.android.model2.InsuranceDutyItem;
import com.velratix.android.datepicker.YearOnlyPicker;

class OldAmountItemSelectListener extends YearOnlyPicker {

	OldAmountItemSelectListener(OldAmountPickClickListener owner, String[] amountKeys, String sourceValue, InsuranceDutyItem plan) {
		super(amountKeys);
		this.owner = owner;
		this.sourceValue = sourceValue;
		this.plan = plan;
	}

	@Override
	public void showSummary(TextView widget, TextView summary) {
		super.showSummary(widget, summary);
		@SuppressWarnings("unused")
		int tag = ((Integer) widget.getTag()).intValue();
		owner.activity.lastPriceText = widget.getText().toString();
		// sourceValue is the value the picker was opened with, fixed at construction; only a
		// differing shown amount triggers a resubmit.
		if (!sourceValue.equals(plan.amountText.getText())) {
			plan.amountText.setText(sourceValue);
			plan.amountNote = owner.activity.lastPriceText;
			owner.activity.submitSelectedItems(plan);
		} else {
			owner.activity.updateTotals(false);
		}
	}

	final OldAmountPickClickListener owner;
	private final String sourceValue;
	private final InsuranceDutyItem plan;
}
