/*
 * After a car family is picked, finds the entry in the stored array whose familyName matches the
 * shown text and asks the activity to load that family by its familyId. If no entry matches or an
 * entry fails to parse, the lower fields are cleared instead.
 */
package com.velratix.android.activity;

import android.widget.TextView;

import com.velratix.android.datepicker.YearOnlyPicker;
import com.velratix.android.tool.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONException;

class FamilySelectHandler extends YearOnlyPicker {
    private final JSONArray families;
    final CarTypeSettingActivity activity;

    FamilySelectHandler(CarTypeSettingActivity carTypeSettingActivity, String labels[], JSONArray jsonArray) {
        super(labels);
        activity = carTypeSettingActivity;
        families = jsonArray;
    }

    @Override
    public void showSummary(TextView widget, TextView summary) {
        super.showSummary(widget, summary);
        // The match is on the exact displayed text, without trimming.
        String familyName = widget.getText().toString();
        try {
            for (int i = 0; i < families.length(); i++) {
                String entry = families.optString(i);
                SafeJsonObject safeJsonObject = new SafeJsonObject(entry);
                if (safeJsonObject.optString("familyName").equals(familyName)) {
                    String familyId = safeJsonObject.optString("familyId");
                    activity.requestCarFamily(familyId);
                    // Returning here skips the clearing below, which runs only when nothing
                    // matched or parsing failed.
                    return;
                }
            }

        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        activity.tvFamily.setText("");
        activity.tvCapacity.setText("");
        activity.tvGearbox.setText("");
        activity.tvModel.setText("");
    }
}
