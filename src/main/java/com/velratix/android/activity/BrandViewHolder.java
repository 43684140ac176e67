/*
 * Holds the views of one brand search row together with the owning activity, so a row can be
 * filled without finding its children again.
 */
package com.velratix.android.activity;

import android.widget.CheckBox;
import android.widget.TextView;

import com.velratix.android.view.RemoteImageView;

class BrandViewHolder {
    final CarBrandSearchActivity activity;
    public CheckBox chooseBox;
    public TextView companyView;
    public TextView departmentView;
    public TextView nameView;
    public RemoteImageView picView;

    BrandViewHolder(CarBrandSearchActivity carBrandSearchActivity) {
        activity = carBrandSearchActivity;
    }
}
