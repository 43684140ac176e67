package com.velratix.android.activity;

import android.widget.TextView;

import com.velratix.android.datepicker.YearOnlyPicker;

import org.json.JSONException;

/**
 * Capacity step: clears the lower fields, filters the family list by the current brand and family
 * text, then opens the capacity picker.
 */
class CarTypeConfirmHandler extends YearOnlyPicker {
    final CarTypeSettingActivity activity;

    CarTypeConfirmHandler(CarTypeSettingActivity carTypeSettingActivity, String labels[]) {
        super(labels);
        activity = carTypeSettingActivity;
    }

    @Override
    public void showSummary(TextView widget, TextView summary) {
        super.showSummary(widget, summary);
        // Lower fields are cleared first, so a new year is not filtered by the old capacity and
        // gearbox; they stay cleared even if showing the picker fails.
        activity.tvCapacity.setText("");
        activity.tvGearbox.setText("");
        activity.tvModel.setText("");
        String familyName = activity.tvBrand.getText().toString().trim();
        String madeDate = activity.tvFamily.getText().toString().trim();
        String capacityId = activity.tvCapacity.getText().toString().trim();
        String gearBoxType = activity.tvGearbox.getText().toString().trim();
        // The result is kept on the activity so later steps filter from it rather than from the
        // full family list.
        activity.capacityArray = activity.filterMatchingEntries(activity.familyArray, familyName, madeDate, capacityId, gearBoxType);
        try {
            activity.showCapacityPicker(activity.capacityArray);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
