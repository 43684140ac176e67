package com.velratix.android.activity;

import android.widget.TextView;

import com.velratix.android.datepicker.YearOnlyPicker;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Gearbox step: clears gearbox and model, filters its own array by the current brand, family and
 * capacity and opens the gearbox picker.
 */
class CarTypeModelHandler extends YearOnlyPicker {
    private final JSONArray sourceArray;
    final CarTypeSettingActivity activity;

    CarTypeModelHandler(CarTypeSettingActivity carTypeSettingActivity, String labels[], JSONArray sourceArray) {
        super(labels);
        activity = carTypeSettingActivity;
        this.sourceArray = sourceArray;
    }

    @Override
    public void showSummary(TextView widget, TextView summary) {
        super.showSummary(widget, summary);
        // Gearbox and model are cleared first, so a new capacity is not filtered by the old
        // gearbox; they always need a fresh pick, whether or not the picker opens.
        activity.tvGearbox.setText("");
        activity.tvModel.setText("");
        String familyName = activity.tvBrand.getText().toString().trim();
        String madeDate = activity.tvFamily.getText().toString().trim();
        String capacityId = activity.tvCapacity.getText().toString().trim();
        String gearBoxType = activity.tvGearbox.getText().toString().trim();
        activity.gearboxArray = activity.filterMatchingEntries(sourceArray, familyName, madeDate, capacityId, gearBoxType);
        try {
            activity.showGearboxPicker(activity.gearboxArray);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
