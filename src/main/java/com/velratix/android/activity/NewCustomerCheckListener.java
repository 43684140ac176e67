/*
 * Reacts to two check boxes on the new-customer form. When the new-car box is checked, the car id
 * field is cleared and made unfocusable. When it is unchecked, the field is refilled with the area
 * and car aliases from the city configuration and made editable again. The second-car box shows or
 * hides the transfer section and clears its date texts when hiding it.
 */
package com.velratix.android.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.velratix.android.R;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;

import org.json.JSONException;

class NewCustomerCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	NewCustomerCheckListener(NewCustomerInsurActivity activity) {
		this.activity = activity;
	}

	private void applyNewCarChecked(boolean checked) throws JSONException {
		activity.carIdEdit.getText().toString().trim();
		boolean isBeijingOrShanghai = false;
		// In the two listed city codes the mileage text is set before the checked state is read. A
		// checked box returns with that text kept, while the unchecked path blanks it again at the
		// end and also clears the register date fields.
		if ("110100".equals(NewCustomerInsurActivity.cityCode)
				|| "310100".equals(NewCustomerInsurActivity.cityCode)) {
			isBeijingOrShanghai = true;
			activity.runMileageView.setText("新车");
		}
		if (checked) {
			activity.carIdEdit.setText("");
			activity.registerLoginLayout.setVisibility(View.VISIBLE);
			activity.carIdEdit.setFocusable(false);
			return;
		}
		if (isBeijingOrShanghai) {
			activity.registerDateView.setText("");
			activity.registerWeekView.setText("");
			activity.registerLoginLayout.setVisibility(View.GONE);
		}
		// The city configuration is parsed from the stored preference string only the first time
		// it is needed, then kept on the activity for later calls.
		if (null == activity.cityConfigJson) {
			String value = BizCardPrefs.getPrefs().getString("getCityConfig_commit", "");
			activity.cityConfigJson = new SafeJsonObject(value);
		}
		String area = activity.cityConfigJson.optString("areaAlias");
		String car = activity.cityConfigJson.optString("carAlias");
		activity.carIdEdit.setText((new StringBuilder(String.valueOf(area))).append(car).toString());
		activity.carIdEdit.setFocusable(true);
		activity.carIdEdit.setFocusableInTouchMode(true);
		activity.runMileageView.setText("");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		 switch (buttonView.getId()) {
		 case R.id.cb_newCar:
		 try {
		 applyNewCarChecked(isChecked);
		 } catch (JSONException e) {
		 e.printStackTrace();
		 }
		 break;
		 case R.id.cb_isSecondCar:
		 if (isChecked) {
		 activity.secondCarLayout.setVisibility(View.VISIBLE);
		 } else {
		 activity.secondCarLayout.setVisibility(View.GONE);
		 activity.transferDateView.setText("");
		 activity.transferWeekView.setText("");
		 }
		 break;
		 }
	}

	final NewCustomerInsurActivity activity;
}
