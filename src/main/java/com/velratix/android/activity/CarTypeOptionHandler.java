/*
 * After a pick is shown, filters the source array by the brand, family, capacity and gearbox text
 * currently on screen, keeps the result as the activity's modelArray, and opens
 * CarTypeSettingChooseActivity with it.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.widget.TextView;

import com.velratix.android.datepicker.YearOnlyPicker;

import org.json.JSONArray;

class CarTypeOptionHandler extends YearOnlyPicker {
    private final JSONArray sourceArray;
    final CarTypeSettingActivity activity;

    CarTypeOptionHandler(CarTypeSettingActivity carTypeSettingActivity, String labels[], JSONArray sourceArray) {
        super(labels);
        activity = carTypeSettingActivity;
        this.sourceArray = sourceArray;
    }

    @Override
    public void showSummary(TextView widget, TextView summary) {
        super.showSummary(widget, summary);
        String familyName = activity.tvBrand.getText().toString().trim();
        String madeDate = activity.tvFamily.getText().toString().trim();
        String capacityId = activity.tvCapacity.getText().toString().trim();
        String gearBoxType = activity.tvGearbox.getText().toString().trim();
        activity.modelArray = activity.filterMatchingEntries(sourceArray, familyName, madeDate, capacityId, gearBoxType);
        Intent intent = new Intent(activity.context, CarTypeSettingChooseActivity.class);
        // The filtered models travel as one JSON string under "jsonarray_string"; the reply comes
        // back from CarTypeChooseClickListener with result code 103.
        intent.putExtra("jsonarray_string", activity.modelArray.toString());
        activity.startActivityForResult(intent, 1);
        // The model text is cleared after the launch, so the earlier model stays blank until a new
        // one is returned.
        activity.tvModel.setText("");
    }
}
