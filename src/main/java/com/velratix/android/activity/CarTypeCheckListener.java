/*
 * Switches the car type form between choose and input modes when the toggle changes, first
 * clearing the brand, family, capacity, gearbox and model text.
 */
package com.velratix.android.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

class CarTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CarTypeSettingActivity activity;

    CarTypeCheckListener(CarTypeSettingActivity carTypeSettingActivity) {
        activity = carTypeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        activity.tvBrand.setText("");
        activity.tvFamily.setText("");
        activity.tvCapacity.setText("");
        activity.tvGearbox.setText("");
        activity.tvModel.setText("");
        // The cached option arrays are nulled too, so no list filtered under the previous mode
        // carries over.
        activity.familyArray = null;
        activity.capacityArray = null;
        activity.gearboxArray = null;
        activity.modelArray = null;
        int visibility;
        // Checked hides the family, capacity and gearbox rows and shows the input radio in white;
        // unchecked shows them and shows the choose radio in white.
        if (isChecked) {
            visibility = View.GONE;
            activity.inputRadio.setTextColor(Color.WHITE);
            activity.chooseRadio.setTextColor(Color.BLACK);
        } else {
            visibility = View.VISIBLE;
            activity.chooseRadio.setTextColor(Color.WHITE);
            activity.inputRadio.setTextColor(Color.BLACK);
        }
        activity.layoutFamily.setVisibility(visibility);
        activity.layoutCapacity.setVisibility(visibility);
        activity.layoutGearbox.setVisibility(visibility);
    }
}
