package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's BMapManager, written from the app's callers
 * (application/AppApplication, activity/MyMapActivity). init() starts the manager and sends the
 * key to the licence check, which here always refuses: the listener is told permission state 300.
 * Searches (MKSearch) are answered between start() and stop().
 */
public class BMapManager {
	/** Answer of the licence check to every key. */
	public static final int PERMISSION_REFUSED = 300;

	public final Context context;
	public boolean started;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(PERMISSION_REFUSED);
		}
		return true;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}
}
