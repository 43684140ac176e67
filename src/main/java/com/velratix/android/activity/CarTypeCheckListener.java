package com.velratix.android.activity;

import android.widget.CompoundButton;

class CarTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CarTypeSettingActivity activity;

    CarTypeCheckListener(CarTypeSettingActivity cartypesettingactivity) {
        activity = cartypesettingactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.tvBrand.setText("");
        activity.tvFamily.setText("");
        activity.tvCapacity.setText("");
        activity.tvGearbox.setText("");
        activity.tvModel.setText("");
        activity.familyArray = null;
        activity.capacityArray = null;
        activity.gearboxArray = null;
        activity.modelArray = null;
        byte byte0;
        // Checked means input mode: family, capacity and gearbox rows become GONE (8) and the
        // radio colours swap between white (-1) and black (-16777216).
        if (flag) {
            byte0 = 8;
            activity.inputRadio.setTextColor(-1);
            activity.chooseRadio.setTextColor(-16777216);
        } else {
            byte0 = 0;
            activity.chooseRadio.setTextColor(-1);
            activity.inputRadio.setTextColor(-16777216);
        }
        activity.layoutFamily.setVisibility(byte0);
        activity.layoutCapacity.setVisibility(byte0);
        activity.layoutGearbox.setVisibility(byte0);
    }
}
