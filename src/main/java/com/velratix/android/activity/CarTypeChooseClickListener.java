/*
 * Returns the tapped car type to CarTypeSettingActivity: the record at the clicked position goes
 * back as a JSON string under "jsonobject" with result code 103, and this screen closes.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velratix.android.tool.SafeJsonObject;

class CarTypeChooseClickListener implements AdapterView.OnItemClickListener {
    final CarTypeSettingChooseActivity activity;

    CarTypeChooseClickListener(CarTypeSettingChooseActivity carTypeSettingChooseActivity1) {
        activity = carTypeSettingChooseActivity1;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The list position indexes carTypes directly, so the list must show carTypes in the same
        // order.
        SafeJsonObject safeJsonObject = (SafeJsonObject) activity.carTypes.get(i);
        Intent intent = new Intent(activity.context, CarTypeSettingActivity.class);
        intent.putExtra("jsonobject", safeJsonObject.toString());
        activity.setResult(103, intent);
        activity.finish();
    }
}
