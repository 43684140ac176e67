package com.velratix.android.activity;

import android.widget.TextView;

import com.velratix.android.datepicker.YearOnlyPicker;
import com.velratix.android.tool.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Picker for car family; after a pick it finds the matching family entry and requests its models.
 */
class FamilySelectHandler extends YearOnlyPicker {
    private final JSONArray families;
    final CarTypeSettingActivity activity;

    FamilySelectHandler(CarTypeSettingActivity carTypeSettingActivity, String as[], JSONArray jsonArray) {
        super(as);
        activity = carTypeSettingActivity;
        families = jsonArray;
    }

    @Override
    public void showSummary(TextView textView, TextView textView1) {
        super.showSummary(textView, textView1);
        String s = textView.getText().toString();
        try {
            for (int i = 0; i < families.length(); i++) {
                String s1 = families.optString(i);
                SafeJsonObject safeJsonObject = new SafeJsonObject(s1);
                if (safeJsonObject.optString("familyName").equals(s)) {
                    String s2 = safeJsonObject.optString("familyId");
                    activity.requestCarFamily(s2);
                    // Returns early on a match so the lower fields are cleared only when no family
                    // matched or parsing failed.
                    return;
                }
            }

        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        // Reached when nothing matched: every field below family is cleared so no dependent value
        // survives.
        activity.tvFamily.setText("");
        activity.tvCapacity.setText("");
        activity.tvGearbox.setText("");
        activity.tvModel.setText("");
    }
}
