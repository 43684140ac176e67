package com.common.android.util.log;

import android.util.Log;

/**
 * Stand-in for the in-house logging library's LogUtil, written from the app's caller
 * tool/UpdateManager: log(tag, message) writes a debug line to android.util.Log.
 */
public class LogUtil {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
