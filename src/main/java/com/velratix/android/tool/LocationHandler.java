/*
 * Stores each fix the location manager reports in AppUtils.lastLocation, replacing the previous
 * one. Provider status and enable or disable events are ignored.
 */
package com.velratix.android.tool;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the newest fix from the location manager for AppUtils.getLatitude/getLongitude.
 */
class LocationHandler implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		// The fix is stored as given, so the last one delivered wins whatever its accuracy.
		AppUtils.lastLocation = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
