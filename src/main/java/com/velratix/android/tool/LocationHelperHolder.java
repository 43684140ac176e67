/*
 * Holds the single LocationHelper, created when this class is first loaded on the first
 * getInstance call.
 */
package com.velratix.android.tool;

class LocationHelperHolder {
	public final static LocationHelper INSTANCE = new LocationHelper();
}
