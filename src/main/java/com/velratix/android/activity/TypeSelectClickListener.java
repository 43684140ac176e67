/*
 * On click, loads the newinsur_typelist string array and opens a key-value wheel picker over the
 * activity's typeChooseView with those names. The choice flows through TypeItemSelectListener to
 * the activity's onTypeChosen.
 */
package com.velratix.android.activity;

import android.view.View;

import com.velratix.android.R;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.WheelPickerDialog;

class TypeSelectClickListener implements android.view.View.OnClickListener {

	TypeSelectClickListener(NewCustomerInsurAmountSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The array is read from resources again on every click rather than kept between clicks.
		String strArray[] = activity.context.getResources().getStringArray(R.array.newinsur_typelist);
		WheelPickerDialog pd = new WheelPickerDialog(activity.context, PickerType.KEY_VALUE, activity.typeChooseView,
				new TypeItemSelectListener(this, strArray));
		pd.setTitle("选择投保套餐");
	}

	final NewCustomerInsurAmountSelectActivity activity;

}
