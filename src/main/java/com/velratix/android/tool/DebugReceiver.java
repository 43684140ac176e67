package com.velratix.android.tool;

/**
 * Debug switch read by AppLog: when set, each log line ends with the caller's file, line and
 * method.
 */
public class DebugReceiver {
	/**
	 * This flag is static and off by default, and it lasts until the process ends.
	 */
	public static boolean showCallerInfo = false;
}
