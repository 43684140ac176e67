/*
 * Caches a city row's letter header, name and number views.
 */
package com.velratix.android.activity;

import android.widget.TextView;

class CityListItemHolder {
    TextView alphaView;
    TextView nameView;
    TextView numberView;
}
