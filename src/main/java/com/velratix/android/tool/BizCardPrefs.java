package com.velratix.android.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.velratix.android.application.AppApplication;

/**
 * The app's preference store. Callers put values in several statements and commit once later,
 * so getEditor hands back the same Editor every time, until discardEdits drops its puts.
 */
public final class BizCardPrefs {
	private static Context context;
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;

	/**
	 * This is synchronized so two threads cannot each build an editor and split their puts between
	 * them.
	 */
	public static synchronized SharedPreferences getPrefs() {
		Context appContext = AppApplication.getAppContext();
		// A new application object (a new process) gets the store and editor of its own context.
		if (context != appContext) {
			context = appContext;
			prefs = appContext.getSharedPreferences(AppApplication.appName, Context.MODE_PRIVATE);
			// The editor is made together with the store. Puts not yet committed under an earlier
			// context are left behind with it.
			editor = prefs.edit();
		}
		return prefs;
	}

	public static synchronized SharedPreferences.Editor getEditor() {
		getPrefs();
		return editor;
	}

	/** Drops the puts made since the last commit, as when a save stops halfway. */
	public static synchronized void discardEdits() {
		getPrefs();
		// Later getEditor calls return this new editor. Commits through getEditor then no longer
		// write the old editor's puts.
		editor = prefs.edit();
	}
}
