/*
 * Keeps link navigation inside the activity's WebView by loading each requested URL into the same
 * view and returning true to skip the default handling.
 */
package com.velratix.android.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadWebViewClient extends WebViewClient {
    final JsActivity jsActivity;

    UrlLoadWebViewClient(JsActivity activity) {
        this.jsActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
