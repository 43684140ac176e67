package com.velratix.android.js;

import android.webkit.WebView;

import com.velratix.android.activity.JsActivity;

/**
 * The object JsActivity hands to its web pages as "ad". No page script the app ships calls into
 * it, so it only keeps the screen and its WebView.
 */
public class JavaScriptInterface {
	private JsActivity activity;
	private WebView webView;

	public JavaScriptInterface(JsActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
}
