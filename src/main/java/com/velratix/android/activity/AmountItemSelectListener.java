/*
 * Handles the coverage-amount wheel picker's choice for one item. After the base class shows the
 * choice, the picked text is saved on the activity as lastPriceText. Then either the item is
 * re-quoted with its new amount or only the freedom total is refreshed.
 */
package com.velratix.android.activity;

import android.widget.TextView;

import com.velratix.android.model2.InsuranceDutyItem;
import com.velratix.android.datepicker.YearOnlyPicker;

class AmountItemSelectListener extends YearOnlyPicker {
	AmountItemSelectListener(AmountPickClickListener a, String s[], String s1, InsuranceDutyItem ai) {
		super(s);
		owner = a;
		sourceValue = s1;
		plan = ai;
	}

	@Override
	public void showSummary(TextView widget, TextView summary) {
		super.showSummary(widget, summary);
		@SuppressWarnings("unused")
		int tag = ((Integer) widget.getTag()).intValue();
		owner.activity.lastPriceText = widget.getText().toString();
		// sourceValue is fixed at construction from the value the picker was opened with. The item
		// is re-quoted only when the shown amount differs from it.
		if (!sourceValue.equals(plan.amountText.getText())) {
			plan.amountText.setText(sourceValue);
			plan.amountNote = owner.activity.lastPriceText;
			owner.activity.quoteWithAmount(plan);
		} else {
			owner.activity.updateFreedomTotal(false);
		}
	}

	final AmountPickClickListener owner;
	private final String sourceValue;
	private final InsuranceDutyItem plan;
}
