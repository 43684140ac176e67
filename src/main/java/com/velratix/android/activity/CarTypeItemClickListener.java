/*
 * Starts a detailed quote request for the tapped car model, using the autoModelCode of the models
 * entry at the clicked position.
 */
package com.velratix.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velratix.android.tool.SafeJsonObject;

class CarTypeItemClickListener implements AdapterView.OnItemClickListener {
    final CarTypeChooseActivity activity;

    CarTypeItemClickListener(CarTypeChooseActivity carTypeChooseActivity) {
        activity = carTypeChooseActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The position is a direct index into models, so the list must show models in the same
        // order.
        SafeJsonObject safejsonobject = (SafeJsonObject) activity.models.get(i);
        String s = safejsonobject.optString("autoModelCode");
        activity.requestDetailedQuote(s);
    }
}
