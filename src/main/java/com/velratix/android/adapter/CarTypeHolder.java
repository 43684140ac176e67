/*
 * Holds a CarTypeAdapter row's title view so rebinding skips findViewById.
 */
package com.velratix.android.adapter;

import android.widget.TextView;

class CarTypeHolder {
	public TextView titleView;
	final CarTypeAdapter owner;
	
	CarTypeHolder(CarTypeAdapter owner) {
		this.owner = owner;
	}
}
