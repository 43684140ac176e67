package com.velratix.android.js;

import android.webkit.WebView;

import com.velratix.android.activity.JsActivity;

/**
 * The object JsActivity hands to its web pages as "ad". No page script the app ships calls into
 * it, so it has no members.
 */
public class JavaScriptInterface {
	/**
	 * Both arguments are taken, but neither is stored.
	 */
	public JavaScriptInterface(JsActivity activity, WebView webView) {
	}
}
