/*
 * Caches a list row's icon, title, subtitle and detail views.
 */
package com.velratix.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView iconView;
    TextView subtitleView;
    TextView detailView;
    TextView titleView;
}
