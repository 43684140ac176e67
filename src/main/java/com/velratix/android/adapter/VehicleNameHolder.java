/*
 * Holds a VehicleNameAdapter row's name view so rebinding skips findViewById.
 */
package com.velratix.android.adapter;

import android.widget.TextView;

class VehicleNameHolder {
	public TextView nameView;
	final VehicleNameAdapter owner;
	
	VehicleNameHolder(VehicleNameAdapter owner) {
		this.owner = owner;
	}
}
