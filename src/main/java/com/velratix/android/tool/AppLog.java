/*
 * Static logging front end over android.util.Log: error, debug, warn and info log under the fixed
 * tag at their own level, and logWithTag logs at INFO under a caller-given tag. Every call goes
 * through printLog, which prints only when enabled is set and the level check passes, and appends
 * the caller's file, line and method when DebugReceiver.showCallerInfo is set.
 */
package com.velratix.android.tool;

import android.util.Log;

public class AppLog {
	private static String logTag = "carinsurance";
	
	private static boolean enabled = false;

	public static void error(String str) {
		logAtLevel(str, Log.ERROR);
	}

	public static void debug(String str) {
		logAtLevel(str, Log.DEBUG);
	}

	public static void warn(String str) {
		logAtLevel(str, Log.WARN);
	}

	public static void info(String str) {
		logAtLevel(str, Log.INFO);
	}

	public static void logWithTag(String tag, String str) {
		printLog(tag, str, Log.INFO);
	}

	private static void logAtLevel(String str, int logLevel) {
		printLog(logTag, str, logLevel);
	}

	private static void printLog(String tag, String str, int logLevel) {
		if (enabled && logLevel >= 8) {
			if (DebugReceiver.showCallerInfo) {
				printWithCaller(tag, str, logLevel);
			} else {
				Log.println(logLevel, tag, str);
			}
		}
	}

	private static void printWithCaller(String tag, String str, int logLevel) {
		StackTraceElement[] elements = new Throwable().getStackTrace();
		try {
			// Index 4 skips printWithCaller, printLog, logAtLevel and the public level method,
			// landing on their caller; a short stack or a null file name falls back to the plain
			// message.
			StackTraceElement element = elements[4];
			String suffix = element.getFileName().split("\\.")[0] + ":"
					+ element.getLineNumber() + ":" + element.getMethodName()
					+ "()";
			Log.println(logLevel, tag, str + "----" + suffix);
		} catch (Exception e) {
			Log.println(logLevel, tag, str);
		}

	}

}
