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
    private final JSONArray modelArray;
    final CarTypeSettingActivity activity;

    CarTypeModelHandler(CarTypeSettingActivity cartypesettingactivity, String as[], JSONArray jsonarray) {
        super(as);
        activity = cartypesettingactivity;
        modelArray = jsonarray;
    }

    @Override
    public void showSummary(TextView textview, TextView textview1) {
        super.showSummary(textview, textview1);
        // Gearbox and model are cleared first, so a new capacity is not filtered by the old
        // gearbox; they always need a fresh pick, whether or not the picker opens.
        activity.tvGearbox.setText("");
        activity.tvModel.setText("");
        String s = activity.tvBrand.getText().toString().trim();
        String s1 = activity.tvFamily.getText().toString().trim();
        String s2 = activity.tvCapacity.getText().toString().trim();
        String s3 = activity.tvGearbox.getText().toString().trim();
        activity.gearboxArray = activity.filterMatchingEntries(modelArray, s, s1, s2, s3);
        try {
            activity.showGearboxPicker(activity.gearboxArray);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
