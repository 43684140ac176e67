package com.velratix.android.tool;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LogFileWriter {
	/**
	 * Open a file for writing
	 * 
	 * @param name
	 *            The desired name of the file minus extension
	 * 
	 * @return FileOutputStream on success or null if we have an error
	 */

	public static FileOutputStream openLogFile(String name) {
		return createLogStream(name, Log.DEBUG);
	}

	private static FileOutputStream createLogStream(String name, int logLevel) {
		FileOutputStream fos = null;

		// Log.DEBUG is 3, so this check fails for the one caller and openLogFile always returns
		// null.
		if (logLevel >= 8) {
			String path = AppUtils.getInsuranceDir();

			// Assumes getInsuranceDir ends with a path separator. Slashes in the name become
			// underscores so the file stays in this folder.
			File file = new File(path + "logfile" + "/");
			if (!file.exists()) {
				file.mkdir();
			}

			File f = new File(path + "logfile" + "/"
					+ name.replace('/', '_') + ".txt");
			try {
				// The file is truncated on open. An open failure is printed and null is returned.
				fos = new FileOutputStream(f);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return fos;
	}

	/**
	 * No-op; the stream is not closed here.
	 * 
	 * @param fos
	 *            File opened by openLogFile()
	 */
	public static void closeStream(FileOutputStream fos) {

	}

	/**
	 * Write a string and line separator to the log file
	 * 
	 * @param fos
	 *            the FileOutputStream obained from a call to the openLogFile()
	 *            method call
	 * 
	 * @param str
	 *            The string to write
	 */
	public static void writeLine(FileOutputStream fos, String str) {
		writeLineAtLevel(fos, str, Log.DEBUG);
	}

	private static void writeLineAtLevel(FileOutputStream fos, String str,
			int logLevel) {
		// Same check as in createLogStream, so no line is written. A null stream is ignored.
		if (logLevel >= 8) {
			if (fos != null) {
				try {
					fos.write(str.getBytes());
					// write carriage return and line feed
					fos.write("\r\n".getBytes());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public static void writeMap(FileOutputStream fos, HashMap map) {
		Set<Map.Entry> set = map.entrySet();
		for (Map.Entry p : set) {
			Object k = p.getKey();
			Object v = p.getValue();
			if (v == null) {
				// Values are quoted so that the text "null" can be told apart from a real null
				// value. Keys must not be null.
				writeLine(fos, k.toString() + "=" + "null");
			} else {
				writeLine(fos, k.toString() + "=" + "\"" + v.toString() + "\"");
			}
		}
	}

}
