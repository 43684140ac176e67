package com.velratix.android.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.velratix.android.application.AppApplication;

/**
 * Cache of the last order-list reply ("getOrderInfo"), kept apart from BizCardPrefs. Callers
 * commit each put at once.
 */
public final class BizConnectionPrefs {
	public static SharedPreferences getPrefs() {
		return AppApplication.getAppContext().getSharedPreferences("connection", Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor() {
		// Each call returns a new editor, so a put must be committed on the same editor it was
		// made on.
		return getPrefs().edit();
	}
}
