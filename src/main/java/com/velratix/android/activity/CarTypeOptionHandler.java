package com.velratix.android.activity;

import android.content.Intent;
import android.widget.TextView;

import com.velratix.android.datepicker.YearOnlyPicker;

import org.json.JSONArray;

/**
 * Last step: filters to matching models and opens the model list for a result.
 */
class CarTypeOptionHandler extends YearOnlyPicker {
    private final JSONArray optionArray;
    final CarTypeSettingActivity activity;

    CarTypeOptionHandler(CarTypeSettingActivity cartypesettingactivity, String as[], JSONArray jsonarray) {
        super(as);
        activity = cartypesettingactivity;
        optionArray = jsonarray;
    }

    @Override
    public void showSummary(TextView textview, TextView textview1) {
        super.showSummary(textview, textview1);
        String s = activity.tvBrand.getText().toString().trim();
        String s1 = activity.tvFamily.getText().toString().trim();
        String s2 = activity.tvCapacity.getText().toString().trim();
        String s3 = activity.tvGearbox.getText().toString().trim();
        activity.modelArray = activity.filterMatchingEntries(optionArray, s, s1, s2, s3);
        Intent intent = new Intent(activity.context, CarTypeSettingChooseActivity.class);
        // The array travels as its JSON string; the receiving screen has to parse it back.
        intent.putExtra("jsonarray_string", activity.modelArray.toString());
        // Request code 1; the chosen model comes back through onActivityResult.
        activity.startActivityForResult(intent, 1);
        activity.tvModel.setText("");
    }
}
